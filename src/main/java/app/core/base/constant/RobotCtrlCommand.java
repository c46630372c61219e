/*
 * Each constant carries its cloud text twice, in command and value; of finds a constant by that
 * text.
 */
package app.core.base.constant;

/**
 * The robots' commands in the cloud's words: the working_status and fan_status values the app
 * asks for in a robot's shadow, and the direction pad's moves (the old and the new set, sent as
 * MQTT direction_control). {@code command} and {@code value} are the same text.
 */
public enum RobotCtrlCommand {
    ROBOT_CTRL_MODE_AUTO("auto"),
    ROBOT_CTRL_MODE_SPOT("spot"),
    ROBOT_CTRL_MODE_EDGE("edge"),
    ROBOT_CTRL_MODE_Z("zigzag"),
    ROBOT_CTRL_CLEAN_STOP("standby"),
    ROBOT_CTRL_CLEAN_CHARGE("back_charge"),
    ROBOT_CTRL_SPEED_STRONG("strong"),
    ROBOT_CTRL_SPEED_NORMAL("normal"),
    ROBOT_CTRL_SPEED_QUIET("quiet"),
    ROBOT_CTRL_SPEED_STOP("fan_off"),
    ROBOT_CTRL_FRONT("front"),
    ROBOT_CTRL_BACK("back"),
    ROBOT_CTRL_LEFT("left"),
    ROBOT_CTRL_RIGHT("right"),
    ROBOT_CTRL_STOP("stop"),
    /**
     * The two direction sets use different words, so of tells them apart: "stop" finds
     * ROBOT_CTRL_STOP and "halt" finds ROBOT_NEW_CTRL_STOP.
     */
    ROBOT_NEW_CTRL_FRONT("Forward"),
    ROBOT_NEW_CTRL_BACK("Backward"),
    ROBOT_NEW_CTRL_LEFT("Turn_Left"),
    ROBOT_NEW_CTRL_RIGHT("Turn_Right"),
    ROBOT_NEW_CTRL_STOP("Halt");

    public final String command;
    public final String value;

    RobotCtrlCommand(String command) {
        this.command = command;
        this.value = command;
    }

    /** The command with that text (any case), or null. */
    public static RobotCtrlCommand of(String command) {
        // Linear search in declaration order, so of("FORWARD") returns ROBOT_NEW_CTRL_FRONT; a
        // null text matches nothing because equalsIgnoreCase(null) is false, and the result is
        // then null.
        for (RobotCtrlCommand item : values()) {
            if (item.command.equalsIgnoreCase(command)) {
                return item;
            }
        }
        return null;
    }
}
