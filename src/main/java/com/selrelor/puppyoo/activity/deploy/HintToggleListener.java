/*
 * Click handler that flips the Wi-Fi type list between shown and hidden from its current
 * visibility: GONE becomes VISIBLE, any other value becomes GONE.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

class HintToggleListener implements View.OnClickListener {
    final DeployWriteWifiActivity activity;

    HintToggleListener(DeployWriteWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setTypeListVisibility(View.GONE == activity.wifiTypeItems.getVisibility()
                ? View.VISIBLE : View.GONE);
    }
}
