/*
 * Holds at most one MediaPlayer for the whole app and frees it on request, under the instance's
 * lock.
 */
package app.common;

import android.media.MediaPlayer;

/** The one voice prompt the guide plays at a time. */
public final class SoundPlayer {
    private static final SoundPlayer INSTANCE = new SoundPlayer();
    private MediaPlayer player;

    private SoundPlayer() {
    }

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    /** Stops the prompt that plays, if any. */
    public synchronized void release() {
        if (player != null) {
            player.release();
            // Clearing the field makes a second release do nothing.
            player = null;
        }
    }
}
