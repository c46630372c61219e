/*
 * Click listener that only shows the activity's cancel dialog. What a cancel does is left to that
 * dialog.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

/** "Cancel" while adding: asks first. */
class CancelClickListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    CancelClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // cancelDialog must be created before any click on this listener.
        activity.cancelDialog.show();
    }
}
