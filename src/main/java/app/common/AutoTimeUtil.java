/*
 * Converts an hour and minute between local time and UTC by the phone's current zone offset. It
 * returns a day shift with the time, so convertRepeat can rotate the repeat bits to match.
 */
package app.common;

import java.util.TimeZone;

/**
 * Times of timed actions: the cloud keeps them in UTC, the user sets and sees local time. A time
 * that moves past midnight moves its repeat days too (a bit per day, Monday first).
 */
public final class AutoTimeUtil {
    private static final int DAY = 24 * 60;

    private AutoTimeUtil() {
    }

    /** A local time as {hour, minute, day shift} in UTC: a shift of -1 is the day before. */
    public static int[] convert(int hour, int minute) {
        return shift(hour, minute, -offsetMinutes());
    }

    /** A UTC time as {hour, minute, day shift} in local time. */
    public static int[] toLocal(int hour, int minute) {
        return shift(hour, minute, offsetMinutes());
    }

    /** The repeat days moved by the day shift: Monday moved back a day is Sunday. */
    public static int convertRepeat(int flag, int dayShift) {
        int moved = 0;
        for (int day = 0; day < 7; day++) {
            if ((flag & (1 << day)) != 0) {
                // Java's % keeps the sign, so the extra +7 and % 7 wrap day -1 to 6: Monday (bit
                // 0) with shift -1 becomes Sunday (bit 6).
                moved |= 1 << (((day + dayShift) % 7 + 7) % 7);
            }
        }
        return moved;
    }

    private static int[] shift(int hour, int minute, int minutes) {
        int time = hour * 60 + minute + minutes;
        // At UTC+8, local 01:30 gives 90 - 480 = -390 minutes, so the shift is -1 and 1050 minutes
        // remain: 17:30 the day before.
        int dayShift = time < 0 ? -1 : time >= DAY ? 1 : 0;
        time -= dayShift * DAY;
        return new int[]{time / 60, time % 60, dayShift};
    }

    private static int offsetMinutes() {
        // The offset includes daylight saving as of now, not as of the converted time.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }
}
