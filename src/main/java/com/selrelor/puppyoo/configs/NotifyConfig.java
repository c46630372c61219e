/*
 * Process-wide, mutable notification switches, each starting at DEFAULT_VALUE.
 */
package com.selrelor.puppyoo.configs;

/** Whether the user takes the robots' notifications, and with sound and vibration. */
public final class NotifyConfig {
    /** Each switch is on until the user turns it off. */
    public static final boolean DEFAULT_VALUE = true;

    /**
     * These are plain static fields: their values last only for the process and are not saved by
     * this class.
     */
    public static boolean accept = DEFAULT_VALUE;
    public static boolean sound = DEFAULT_VALUE;
    public static boolean vibrate = DEFAULT_VALUE;

    private NotifyConfig() {
    }
}
