package robot.cloud;

/** Records whether a user is signed in, so that the robots' cloud state is followed. */
public class RobotStatusSync {
    private static volatile boolean loggedIn;

    public static void setEnabled(boolean enabled) {
        loggedIn = enabled;
    }

    public static void setLoginState(boolean state) {
        setEnabled(state);
    }
}
