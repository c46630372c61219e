/*
 * Click listener for the location dialog's cancel button; onClick is empty, so no settings open
 * and loadWifiInfo is never called.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

/** "Cancel" on the location dialog: it only closes, the Wi-Fi stays unknown. */
class CancelGpsListener implements View.OnClickListener {
    final DeployActivity activity;

    CancelGpsListener(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
