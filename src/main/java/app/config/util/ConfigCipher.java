/*
 * Turns a Wi-Fi name into one char per UTF-8 byte, so "é" becomes two chars and DeployTaskImpl's
 * ISO-8859-1 encoding sends the original bytes; null stays null.
 */
package app.config.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/** The Wi-Fi name as SmartConfig sends it: its UTF-8 bytes, one char each. */
public class ConfigCipher {
    public ConfigCipher(Context context) {
    }

    public String encode(String ssid) {
        return ssid == null ? null : new String(ssid.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }
}
