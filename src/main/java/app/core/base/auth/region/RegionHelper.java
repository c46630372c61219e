/*
 * Maps a dial code to an AWS region name by exact set lookup, defaulting to us-east-1.
 */
package app.core.base.auth.region;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The AWS region that serves the users of a place, by its dial code. */
public final class RegionHelper {
    private static final Set<String> EUROPE = new HashSet<>(Arrays.asList("+30", "+31", "+32", "+33", "+34",
            "+36", "+39", "+40", "+41", "+43", "+44", "+45", "+46", "+47", "+48", "+49", "+351", "+352", "+353",
            "+358", "+420", "+421"));
    private static final Set<String> ASIA_PACIFIC = new HashSet<>(Arrays.asList("+60", "+61", "+62", "+63", "+64",
            "+65", "+66", "+81", "+82", "+84", "+852", "+853", "+886", "+91"));

    private RegionHelper() {
    }

    public static String getRegion(String placeNum) {
        // Only surrounding spaces are removed: " +44 " gives eu-central-1, while "44" without the
        // plus, a null or an unlisted code such as "+1" gives us-east-1.
        String code = placeNum == null ? "" : placeNum.trim();
        if (EUROPE.contains(code)) {
            return "eu-central-1";
        }
        if (ASIA_PACIFIC.contains(code)) {
            return "ap-southeast-1";
        }
        return "us-east-1";
    }
}
