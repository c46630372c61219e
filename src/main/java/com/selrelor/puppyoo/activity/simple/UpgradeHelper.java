/*
 * Holds upgrade state in static fields and derives an upgrade kind code from a robot's working
 * status string.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.model.RobotInfo;

//1 wifi, 2 vendor, 3 chassis
public class UpgradeHelper {
    public static boolean upgrading = false;
    public static long startTime = 0;
    public static int upgradeType = 0;

    /**
     * Puts all three static fields back to their initial values.
     */
    public static void reset() {
        upgrading = false;
        startTime = 0;
        upgradeType = 0;
    }

    public static int getUpgradeType(RobotInfo robot) {
        if (robot == null) {
            return 0;
        }
        int code = 0;
        // Concatenating with "" turns a null status into the text "null", which fails the prefix
        // test and gives 0.
        String status = "" + robot.getWorking_status_str();
        if (status.startsWith("upgrading_")) {// 升级中
            // The checks run in order, so "upgrading_vendor" gives 2, "upgrading_wifi_vendor"
            // gives 1, and the prefix with none of the three words gives 0.
            if (status.contains("wifi")) {
                code = 1;
            } else if (status.contains("vendor")) {
                code = 2;
            } else if (status.contains("chassis")) {
                code = 3;
            }
        }
        return code;
    }
}
