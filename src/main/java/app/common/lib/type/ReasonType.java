/*
 * Maps a robot message's content type to the string ids of its causes, its solutions and an
 * optional note for the reasons page. fromContentType looks the type up and falls back to REASON_0
 * for types it does not know.
 */
package app.common.lib.type;

import com.selrelor.puppyoo.R;

/**
 * What a robot's message (by its content type) may be caused by and how it is solved, as the
 * reasons page lists them: string ids, null for a list the type has none of, 0 for no note.
 */
public enum ReasonType {
    REASON_0(0, new int[]{R.string.reason_error_1, R.string.reason_error_2},
            new int[]{R.string.reason_solve_restart}, 0),
    REASON_1(1, new int[]{R.string.reason_stuck_1, R.string.reason_stuck_2},
            new int[]{R.string.reason_solve_move, R.string.reason_solve_clean}, 0),
    REASON_2(2, new int[]{R.string.reason_brush_1},
            new int[]{R.string.reason_solve_brush}, R.string.reason_note_brush),
    /**
     * Type 5 has no causes, so its reasonIds is null; readers must check for null before looping.
     */
    REASON_5(5, null, new int[]{R.string.reason_solve_charge}, R.string.reason_note_battery);

    public final int contentType;
    public final int[] reasonIds;
    public final int[] solveIds;
    /**
     * 0 means no note; any other value is a string resource id.
     */
    public final int noteResId;

    ReasonType(int contentType, int[] reasonIds, int[] solveIds, int noteResId) {
        this.contentType = contentType;
        this.reasonIds = reasonIds;
        this.solveIds = solveIds;
        this.noteResId = noteResId;
    }

    /** The type of a message's content type; an unknown one counts as a general error. */
    public static ReasonType fromContentType(int contentType) {
        // A linear scan over the constants: content type 2 gives REASON_2, while 3 or 4, which
        // have no constant, give REASON_0.
        for (ReasonType type : values()) {
            if (type.contentType == contentType) {
                return type;
            }
        }
        return REASON_0;
    }
}
