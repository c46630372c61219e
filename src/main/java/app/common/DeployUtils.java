/*
 * Reads the phone's network state through ConnectivityManager, WifiManager and LocationManager,
 * and builds what robot setup sends. getIntentBundle joins the connection info with the scan
 * results to describe the current Wi-Fi. It takes the network's type from getSecurityType and its
 * band from the 4900 MHz split in is5GHz. isValidScanResult and getWifiIconRes serve the scan
 * list. createQrBitmap and buildPostBody turn the chosen network into a QR image or a URL-encoded
 * form body.
 */
package app.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.PlaceBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.model.WifiSecurityType;

/** What the phone's network is, the Wi-Fi networks it sees, and the bodies and codes of adding a robot. */
public final class DeployUtils {
    private DeployUtils() {
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not on Wi-Fi.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The Wi-Fi the phone is on: "intent_str" its name, "intent_bssid", "intent_type" its
     * WifiSecurityType (from the scan, else WPA) and "intent_network_band" (true on 2.4 GHz, the
     * only band robots join); null when it is not known (no Wi-Fi, or location not allowed).
     */
    public static Bundle getIntentBundle(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Without location access, Android reports the SSID as unknown, so that check comes first.
        // A missing BSSID or the unknown-SSID text also means the network is not known.
        if (isLocationRequired(context) || ssid == null || info.getBSSID() == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        // Android wraps a named SSID in double quotes, which are stripped here, so the quoted Home
        // becomes Home; the length check leaves a lone quote character as it is.
        ssid = ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid.substring(1, ssid.length() - 1) : ssid;
        WifiSecurityType type = WifiSecurityType.WPA;
        List<ScanResult> results = wifi(context).getScanResults();
        // There is no break, so when several access points share the name, the last one scanned
        // sets the type; with no match the type stays WPA.
        for (ScanResult result : results == null ? java.util.Collections.<ScanResult>emptyList() : results) {
            if (ssid.equals(result.SSID)) {
                type = getSecurityType(result);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", ssid);
        bundle.putString("intent_bssid", info.getBSSID());
        bundle.putSerializable("intent_type", type);
        // The frequency is in MHz: 2437 gives true, 5180 gives false.
        bundle.putBoolean("intent_network_band", !is5GHz(info.getFrequency()));
        return bundle;
    }

    public static Bundle getDeployBundle(Context context) {
        return getIntentBundle(context);
    }

    private static boolean is5GHz(int frequency) {
        return frequency > 4900;
    }

    /** Wi-Fi names can be read only with the location permission and, from Android 6 on, location on. */
    public static boolean isLocationRequired(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either a missing permission or the GPS provider being off makes the network name
        // unreadable.
        return !hasLocationPermission(context) || !location.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isScanAvailable(Context context) {
        return hasLocationPermission(context);
    }

    /** A network a robot can join: it has a name and is on 2.4 GHz. */
    public static boolean isValidScanResult(ScanResult result) {
        // A hidden network (empty SSID) or one above 4900 MHz is left out.
        return !TextUtils.isEmpty(result.SSID) && !is5GHz(result.frequency);
    }

    public static WifiSecurityType getSecurityType(ScanResult result) {
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        // WEP is tested first, so a capabilities text naming both WEP and WPA counts as WEP. For
        // example, [WPA2-PSK-CCMP][ESS] gives WPA and [ESS] gives NONE.
        if (capabilities.contains("WEP")) {
            return WifiSecurityType.WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("EAP") || capabilities.contains("WPA")) {
            return WifiSecurityType.WPA;
        }
        return WifiSecurityType.NONE;
    }

    public static WifiSecurityType getWifiType(ScanResult result) {
        return getSecurityType(result);
    }

    /** The signal icon of a scanned network: weak, fair or strong. */
    public static int getWifiIconRes(ScanResult result) {
        int[] icons = {R.drawable.img_wifi_level1, R.drawable.img_wifi_level2, R.drawable.img_wifi_level3};
        // calculateSignalLevel maps the RSSI to 0, 1 or 2 for three levels, which indexes the
        // array directly.
        return icons[WifiManager.calculateSignalLevel(result.level, icons.length)];
    }

    /** A QR code of the text, black on white. */
    public static Bitmap createQrBitmap(String text) throws WriterException {
        // The loops and the bitmap read their size back from the matrix rather than assuming 400.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Pixels are stored row by row: pixel (x, y) is at y * width + x, as createBitmap
                // expects with a stride equal to the width.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** The body robots of the older models are sent: a form of the network, its type and password, the user and place. */
    public static String buildPostBody(PlaceBean place, String userJid, String ssid, WifiSecurityType type, String password) {
        try {
            // Values are URL-encoded as a form, so the name My Wifi is sent as ssid=My+Wifi. A
            // null type is sent as WPA and a null password as empty.
            StringBuilder body = new StringBuilder("ssid=").append(URLEncoder.encode(String.valueOf(ssid), "UTF-8"))
                    .append("&type=").append(type == null ? WifiSecurityType.WPA : type)
                    .append("&password=").append(URLEncoder.encode(password == null ? "" : password, "UTF-8"));
            // user and place are added only when given.
            if (userJid != null) {
                body.append("&user=").append(URLEncoder.encode(userJid, "UTF-8"));
            }
            if (place != null) {
                body.append("&place=").append(URLEncoder.encode(String.valueOf(place.getPlace_num()), "UTF-8"));
            }
            return body.toString();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }
}
