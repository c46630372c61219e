/*
 * Click listener that finishes the page directly unless an edited on or off appointment with
 * repeat days exists; then it shows saveDialog.
 */
package com.selrelor.puppyoo.activity.robot;

import android.view.View;

/** The title bar's back: like the back key, it offers to save an edited appointment first. */
class BackClickListener implements View.OnClickListener {
    final DeviceBespokeAddActivity owner;

    BackClickListener(DeviceBespokeAddActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if ((owner.isOn || owner.isOff) && owner.hasRepeatDays && owner.edited) {
            // isShowing stops repeated taps from showing the dialog again.
            if (!owner.saveDialog.isShowing()) {
                owner.saveDialog.show();
            }
        } else {
            owner.finish();
        }
    }
}
