/*
 * Click listener that forwards to DeployActivity.openLocationSettings and keeps no state of its
 * own.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

/** "Open" on the location dialog: the location settings. */
class OpenGpsListener implements View.OnClickListener {
    final DeployActivity activity;

    OpenGpsListener(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openLocationSettings();
    }
}
