/*
 * Three security kinds, each holding the string resource id a screen resolves for its label, for
 * example getString(WPA.label).
 */
package app.model;

import com.selrelor.puppyoo.R;

/** How a Wi-Fi network is secured, with the name the screens show for it. */
public enum WifiSecurityType {
    NONE(R.string.wifi_type_none),
    WEP(R.string.wifi_type_wep),
    WPA(R.string.wifi_type_wpa);

    /** The string resource of the type's name. */
    public final int label;

    WifiSecurityType(int label) {
        this.label = label;
    }
}
