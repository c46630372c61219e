/*
 * Click listener that only calls finish on the deploy screen it holds, so any cleanup on closing
 * lives in that screen.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

/** Cancelling confirmed: the screen closes (and stops its SmartConfig). */
class CancelConfirmListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    CancelConfirmListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
