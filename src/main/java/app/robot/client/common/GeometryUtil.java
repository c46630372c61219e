/*
 * Passes each task unchanged to the shared TaskExecutor pool, so the caller returns at once and
 * the task runs later on another thread.
 */
package app.robot.client.common;

import app.task.TaskExecutor;

/** Runs the cloud helpers' side work off the caller's thread. */
public final class GeometryUtil {
    private GeometryUtil() {
    }

    public static void execute(Runnable task) {
        TaskExecutor.getInstance().execute(task);
    }
}
