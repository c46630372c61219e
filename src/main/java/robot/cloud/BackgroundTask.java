package robot.cloud;

import app.common.Logger;

/** Records, in the background, an exception that a robot's cloud call met. */
class BackgroundTask implements Runnable {
    private static final String TAG = "RobotCloud";

    final String exception;
    final String thingName;

    BackgroundTask(String exception, String thingName) {
        this.exception = exception;
        this.thingName = thingName;
    }

    @Override
    public void run() {
        Logger.e(TAG, "Cloud call for " + thingName + " failed: " + exception, null);
    }
}
