/*
 * Enum pairing each numeric code with an optional working_status text, so ofCode and ofStatus can
 * look constants up by either; only the states 101 to 106 have text.
 */
package app.core.base.constant;

/**
 * The robots' command and work-state codes: commands sent to a robot by its JID, and the states a
 * robot reports as its shadow's working_status (the text a state carries there).
 */
public enum RobotCtrlCommand2 {
    ROBOT_CTRL_CLEAN_CHARGE(6, null),
    ROBOT_WORK_STATUS_STANDBY(101, "standby"),
    ROBOT_WORK_STATUS_CLEANING(102, "cleaning"),
    /**
     * ofStatus("back_charge") returns this state, the same text that
     * RobotCtrlCommand.ROBOT_CTRL_CLEAN_CHARGE carries.
     */
    ROBOT_WORK_STATUS_GO_CHARGE(103, "back_charge"),
    ROBOT_WORK_STATUS_CHARGING(104, "charging"),
    ROBOT_WORK_STATUS_CHARGE_OVER(105, "charge_over"),
    ROBOT_WORK_STATUS_CHARGING2(106, "dock_charging"),
    ROBOT_CTRL_MODE_AUTO(1, null),
    ROBOT_CTRL_MODE_FIXED(2, null),
    ROBOT_CTRL_MODE_EDGE(3, null),
    ROBOT_CTRL_MODE_Z(4, null),
    ROBOT_CTRL_CLEAN_STOP(5, null),
    ROBOT_CTRL_FRONT(11, null),
    ROBOT_CTRL_BACK(12, null),
    ROBOT_CTRL_LEFT(13, null),
    ROBOT_CTRL_RIGHT(14, null),
    ROBOT_CTRL_STOP(15, null),
    // Fan speeds as a robot reports them (its fan_status).
    ROBOT_CTRL_SPEED_STOP(20, null),
    ROBOT_CTRL_SPEED_SOUND_STOP(21, null),
    ROBOT_CTRL_SPEED_STRONG(22, null),
    ROBOT_CTRL_SPEED_NORMAL(23, null);

    public final int code;
    public final int value;
    /** The working_status text of a state, null for a command. */
    public final String status;

    RobotCtrlCommand2(int code, String status) {
        this.code = code;
        this.value = code;
        this.status = status;
    }

    /** The state a working_status text names, or null. */
    public static RobotCtrlCommand2 ofStatus(String status) {
        for (RobotCtrlCommand2 command : values()) {
            // Commands with a null status are skipped, so a command can never be found here;
            // matching ignores case, and a null argument finds nothing.
            if (command.status != null && command.status.equalsIgnoreCase(status)) {
                return command;
            }
        }
        return null;
    }

    /** The command of a code, or null. */
    public static RobotCtrlCommand2 ofCode(int code) {
        // No two constants share a code, so at most one matches: ofCode(22) returns
        // ROBOT_CTRL_SPEED_STRONG, and an unknown code gives null.
        for (RobotCtrlCommand2 command : values()) {
            if (command.code == code) {
                return command;
            }
        }
        return null;
    }
}
