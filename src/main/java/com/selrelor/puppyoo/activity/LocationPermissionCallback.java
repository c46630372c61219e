/*
 * Permission callback for the deploy page. When permission is granted, it first checks whether
 * location still has to be turned on, and in that case shows the GPS dialog and reads nothing.
 * Otherwise it copies the phone's current Wi-Fi name, BSSID and security type from DeployUtils
 * into the activity's fields and shows the name. When permission is denied, nothing changes.
 */
package com.selrelor.puppyoo.activity;

import android.os.Bundle;

import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import app.common.DeployUtils;
import app.model.WifiSecurityType;

/** With location allowed (and on), the page gets the phone's Wi-Fi; with location off, the user is asked to turn it on. */
class LocationPermissionCallback implements PermissionListener {
    final HtmlDeployNewActivity activity;

    LocationPermissionCallback(HtmlDeployNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        // Returns early, so the Wi-Fi fields are only filled once location is usable.
        if (DeployUtils.isLocationRequired(activity)) {
            activity.showGpsDialog();
            return;
        }
        Bundle wifi = DeployUtils.getIntentBundle(activity);
        // With no Wi-Fi bundle, the activity's fields and the shown name keep their earlier
        // values.
        if (wifi != null) {
            activity.ssid = wifi.getString("intent_str");
            activity.bssid = wifi.getString("intent_bssid");
            // A cast of the Serializable extra; the bundle must hold a WifiSecurityType under this
            // key.
            activity.wifiType = (WifiSecurityType) wifi.getSerializable("intent_type");
            activity.setWifiName(activity.ssid);
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
    }
}
