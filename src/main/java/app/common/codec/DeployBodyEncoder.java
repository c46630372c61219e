/*
 * Builds the JSON text that a robot is sent to join Wi-Fi, and finds the phone's Wi-Fi network to
 * send it over. The three-argument encode leaves out the user key by passing null.
 */
package app.common.codec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body a robot of the newer models is sent to join the Wi-Fi (over HTTP, or shown as a QR
 * code): a JSON object with the network, its password, the robot and, when known, the user.
 */
public final class DeployBodyEncoder {
    private DeployBodyEncoder() {
    }

    public static String encode(String ssid, String password, String robotJid, String userJid) {
        try {
            // For example, "Home", "pw" and a robot jid give
            // {"ssid":"Home","password":"pw","jid":...}. org.json drops a key whose value is null,
            // so a null password leaves no password key.
            JSONObject body = new JSONObject().put("ssid", ssid).put("password", password).put("jid", robotJid);
            if (userJid != null) {
                body.put("user", userJid);
            }
            return body.toString();
        } catch (JSONException e) {
            // JSONException is checked; it is rethrown unchecked so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public static String encode(String ssid, String password, String robotJid) {
        return encode(ssid, password, robotJid, null);
    }

    /** The phone's Wi-Fi network (the robot's hotspot while joined to it), or null. */
    public static Network getWifiNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first network with Wi-Fi transport is returned; null comes back when no network has
        // it.
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            // Capabilities can be null for a network that has gone away, so they are checked
            // before use.
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return network;
            }
        }
        return null;
    }
}
