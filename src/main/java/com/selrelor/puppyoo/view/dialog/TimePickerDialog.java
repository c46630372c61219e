/*
 * A Dialog over v_time_entry with an hour field and a minute field. setTime stores the caller's
 * slot number and fills the fields; OK parses them through readTime, closes the dialog and passes
 * the slot, hour and minute on. showTime and readTime take any view that holds this layout, which
 * lets TimePopupWindow reuse readTime.
 */
package com.selrelor.puppyoo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.selrelor.puppyoo.R;

/** Asks for a time of day (hours and minutes); the time of one of the caller's slots (type). */
public class TimePickerDialog extends Dialog implements View.OnClickListener {
    public interface TimePickerDialogListener {
        void onTimeSet(int type, int hour, int minute);
    }

    private final TimePickerDialogListener listener;
    /**
     * The slot from the last setTime, or 0 if it was never called. It is passed back unchanged.
     */
    private int type;

    public TimePickerDialog(Context context, TimePickerDialogListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.v_time_entry);
        findViewById(R.id.picker_txt_ok).setOnClickListener(this);
    }

    /** The slot and the time shown when the dialog opens. */
    public void setTime(int type, int hour, int minute) {
        this.type = type;
        // The decor view is the window's root and holds the content, so the field lookups reach
        // it.
        showTime(getWindow().getDecorView(), hour, minute);
    }

    @Override
    public void onClick(View v) {
        int[] time = readTime(getWindow().getDecorView());
        dismiss();
        listener.onTimeSet(type, time[0], time[1]);
    }

    /**
     * The minute is zero-padded to two digits and the hour is not. For example, 7 and 5 show as
     * "7" and "05".
     */
    static void showTime(View entry, int hour, int minute) {
        ((EditText) entry.findViewById(R.id.picker_edit_hour)).setText(String.valueOf(hour));
        ((EditText) entry.findViewById(R.id.picker_edit_minute)).setText(String.format("%02d", minute));
    }

    /** {hour, minute} as typed, held to 0..23 and 0..59. */
    public static int[] readTime(View entry) {
        return new int[]{number(entry, R.id.picker_edit_hour, 23), number(entry, R.id.picker_edit_minute, 59)};
    }

    /**
     * Trims, parses, then clamps to 0..max. For example, " 25 " gives 23 and "-4" gives 0, while
     * "" or "ab" throw NumberFormatException and give 0.
     */
    private static int number(View entry, int id, int max) {
        try {
            return Math.max(0, Math.min(max, Integer.parseInt(((EditText) entry.findViewById(id)).getText().toString().trim())));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
