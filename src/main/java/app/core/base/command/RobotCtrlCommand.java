package app.core.base.command;

/** The commands an AWS robot takes as its shadow's working_status (the text each one sends). */
public enum RobotCtrlCommand {
    ROBOT_CTRL_MODE_AUTO("auto"),
    ROBOT_CTRL_CLEAN_STOP("stop");

    public final String value;

    RobotCtrlCommand(String value) {
        this.value = value;
    }
}
