/*
 * Carries an error message and a thing name and, when run, only logs them together under the
 * RobotCloud tag.
 */
package robot.cloud;

import app.common.Logger;

/** Records, in the background, an exception that a robot's cloud call met. */
class BackgroundTask implements Runnable {
    private static final String TAG = "RobotCloud";

    final String error;
    /**
     * Both values are only concatenated into the log line, so a null shows as "null".
     */
    final String thingName;

    BackgroundTask(String error, String thingName) {
        this.error = error;
        this.thingName = thingName;
    }

    @Override
    public void run() {
        Logger.e(TAG, "Cloud call for " + thingName + " failed: " + error, null);
    }
}
