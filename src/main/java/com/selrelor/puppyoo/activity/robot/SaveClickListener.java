/*
 * Routes the leave dialog's save button to the appointment page's saveBespoke, which does the
 * actual saving.
 */
package com.selrelor.puppyoo.activity.robot;

import android.view.View;

/** "Save" of the leave dialog. */
class SaveClickListener implements View.OnClickListener {
    final DeviceBespokeAddActivity owner;

    SaveClickListener(DeviceBespokeAddActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.saveBespoke();
    }
}
