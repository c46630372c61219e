/*
 * Background request that reads all saved Wi-Fi names from the local database, then fills the
 * owning activity's name field and history list with them.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.widget.BaseAdapter;

import app.db.DatabaseHelper;
import app.request.RequestTask;

import java.util.ArrayList;

class WifiListTask extends RequestTask<ArrayList<String>> {
    final DeployWriteWifiActivity activity;

    WifiListTask(DeployWriteWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<String> result) {
        // Skips an empty result, leaving the name field and history as they were, and does nothing
        // once the activity is destroyed.
        if (activity.destroyed || result.isEmpty()) {
            return;
        }
        // The first stored name becomes the prefilled network name.
        activity.wifiNameEdit.setText(result.get(0));
        activity.history.clear();
        activity.history.addAll(result);
        ((BaseAdapter)activity.historyList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public ArrayList<String> request() {
        return DatabaseHelper
                .getInstance(activity.context)
                .getWifiDao()
                .queryAll();
    }
}
