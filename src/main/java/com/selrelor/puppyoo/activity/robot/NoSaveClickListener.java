/*
 * Closes the appointment page without calling any save step, so every change made on the page is
 * discarded.
 */
package com.selrelor.puppyoo.activity.robot;

import android.view.View;

/** "Don't save": the edit is dropped. */
class NoSaveClickListener implements View.OnClickListener {
    final DeviceBespokeAddActivity owner;

    NoSaveClickListener(DeviceBespokeAddActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
