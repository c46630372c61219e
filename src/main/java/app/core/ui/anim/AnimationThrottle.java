/*
 * isBusy both checks and claims the slot, so only its first caller gets false and may animate. run
 * releases the slot, and if run never comes, isBusy stays true.
 */
package app.core.ui.anim;

/**
 * Lets one panel animation run at a time: {@link #isBusy()} answers false once and then true
 * until the throttle runs (it is posted to run when the animation is over).
 */
public class AnimationThrottle implements Runnable {
    private boolean busy;

    public boolean isBusy() {
        if (busy) {
            return true;
        }
        busy = true;
        return false;
    }

    @Override
    public void run() {
        busy = false;
    }
}
