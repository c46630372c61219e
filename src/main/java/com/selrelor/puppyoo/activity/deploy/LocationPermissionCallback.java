/*
 * Permission listener for the location request: a grant calls DeployActivity.loadWifiInfo, a
 * denial does nothing, and the request code is never checked.
 */
package com.selrelor.puppyoo.activity.deploy;

import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/** With location allowed, the screen reads the phone's Wi-Fi. */
class LocationPermissionCallback implements PermissionListener {
    final DeployActivity activity;

    LocationPermissionCallback(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        activity.loadWifiInfo();
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
    }
}
