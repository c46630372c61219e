/*
 * Drives the Wi-Fi side of adding a robot: dialogs that send the user to the Wi-Fi or location
 * settings, spotting the robot's hotspot in scan results, and joining networks. The prompts use
 * the caller's dialog builder and report back through onActivityResult under the caller's request
 * code. findRobotAp joins the hotspot as an open network, and connectWifi joins the user's network
 * with the type and password held in the DeployBean.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.DeployBean;
import com.selrelor.puppyoo.view.dialog.AppDialogBuilder;

import java.util.List;

import app.model.WifiSecurityType;

/** The Wi-Fi steps of adding a robot: asking for Wi-Fi and location, finding and joining networks. */
public final class WifiScanHelper {
    private WifiScanHelper() {
    }

    /** Asks for location (needed to see networks); "open" goes to its settings, with the result under the code. */
    public static void promptLocation(Activity activity, AppDialogBuilder dialog, int requestCode) {
        prompt(activity, dialog, R.string.hint_scan_location, Settings.ACTION_LOCATION_SOURCE_SETTINGS, requestCode);
    }

    public static void showScanDialog(Activity activity, AppDialogBuilder dialog, int requestCode) {
        promptLocation(activity, dialog, requestCode);
    }

    /** Asks to turn Wi-Fi on; "open" goes to the Wi-Fi settings, with the result under the code. */
    public static void promptWifiEnable(Activity activity, AppDialogBuilder dialog, int requestCode) {
        prompt(activity, dialog, R.string.hint_open_wifi, Settings.ACTION_WIFI_SETTINGS, requestCode);
    }

    public static void showWifiDialog(Activity activity, AppDialogBuilder dialog, int requestCode) {
        promptWifiEnable(activity, dialog, requestCode);
    }

    private static void prompt(final Activity activity, AppDialogBuilder dialog, int message, final String settings, final int requestCode) {
        // Open starts the settings screen for a result, so the caller can check again when the
        // user comes back. Cancel finishes the activity.
        dialog.setMessage(message)
                .setPositiveButton(activity.getString(R.string.dialog_open),
                        v -> activity.startActivityForResult(new Intent(settings), requestCode))
                .setNegativeButton(activity.getString(R.string.cancel), v -> activity.finish())
                .show();
    }

    /** Joins the network again (the user's own, after the robot's hotspot). */
    public static void connectWifi(DeployBean bean, WifiManager wifiManager) {
        join(wifiManager, bean.ssid, bean.wifiType, bean.pas);
    }

    /** Whether the robot's hotspot (named after the robot) is among the networks; if so the phone joins it. */
    public static boolean findRobotAp(List<ScanResult> results, WifiManager wifiManager, String robotJid) {
        // Both sides are upper-cased, so the match ignores case; any SSID that contains the
        // robot's name counts.
        String name = ModeUtil.getRobotName(robotJid).toUpperCase();
        // A null result list is treated as empty and gives false.
        for (ScanResult result : results == null ? java.util.Collections.<ScanResult>emptyList() : results) {
            if (result.SSID != null && result.SSID.toUpperCase().contains(name)) {
                // Only the first matching network is joined, and with no password.
                join(wifiManager, result.SSID, WifiSecurityType.NONE, null);
                return true;
            }
        }
        return false;
    }

    private static void join(WifiManager wifiManager, String ssid, WifiSecurityType type, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and text keys wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiSecurityType.WPA) {
            config.preSharedKey = "\"" + password + "\"";
        } else {
            // Open and WEP networks use no key management; WEP puts the key in slot 0 and sends
            // with it.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            if (type == WifiSecurityType.WEP) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
            }
        }
        int id = wifiManager.addNetwork(config);
        // addNetwork returns -1 when the network cannot be added; then nothing is enabled and the
        // method returns quietly.
        if (id != -1) {
            // Passing true disables the other saved networks so the phone moves to this one, and
            // reconnect starts the move.
            wifiManager.enableNetwork(id, true);
            wifiManager.reconnect();
        }
    }
}
