package app.core.base.constant;

/**
 * The robots' command and work-state codes: commands sent to a robot by its JID, and the states a
 * robot reports as its shadow's working_status (the text a state carries there).
 */
public enum RobotCtrlCommand2 {
    ROBOT_CTRL_CLEAN_CHARGE(6, null),
    ROBOT_WORK_STATUS_STANDBY(101, "standby"),
    ROBOT_WORK_STATUS_CLEANING(102, "cleaning"),
    ROBOT_WORK_STATUS_GO_CHARGE(103, "back_charge"),
    ROBOT_WORK_STATUS_CHARGING(104, "charging"),
    ROBOT_WORK_STATUS_CHARGE_OVER(105, "charge_over"),
    ROBOT_WORK_STATUS_CHARGING2(106, "dock_charging");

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
            if (command.status != null && command.status.equalsIgnoreCase(status)) {
                return command;
            }
        }
        return null;
    }

    /** The command of a code, or null. */
    public static RobotCtrlCommand2 ofCode(int code) {
        for (RobotCtrlCommand2 command : values()) {
            if (command.code == code) {
                return command;
            }
        }
        return null;
    }
}
