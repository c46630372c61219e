/*
 * Click listener that delegates to RobotVersionStateActivity.finishOrRetry, which alone chooses
 * between closing and retrying.
 */
package com.selrelor.puppyoo.activity.robot;

import android.view.View;

/** The upgrade page's button: done after a success, try again after a failure. */
class CheckTextClickListener implements View.OnClickListener {
    final RobotVersionStateActivity owner;

    CheckTextClickListener(RobotVersionStateActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finishOrRetry();
    }
}
