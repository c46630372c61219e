/*
 * A PopupWindow over the v_time_entry layout with its clear view shown. init must run before the
 * popup is shown, and setType picks the slot each time. OK reports the typed time through
 * TimePickerDialog.readTime, and clear reports only the slot; both dismiss the popup first.
 */
package com.selrelor.puppyoo.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.view.dialog.TimePickerDialog;

/** Over a time row: change the time of its slot (type) or clear it. */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
    public interface TimePopupListener {
        void onTimeSet(int type, int hour, int minute);

        void onTimeClear(int type);
    }

    /**
     * Null until init, and onClick calls it without a check, so init must come first.
     */
    private TimePopupListener listener;
    /**
     * The slot from the last setType, 0 by default. It is echoed back in both callbacks.
     */
    private int type;

    public void init(Context context, TimePopupListener listener) {
        this.listener = listener;
        View entry = View.inflate(context, R.layout.v_time_entry, null);
        entry.findViewById(R.id.picker_txt_ok).setOnClickListener(this);
        View clear = entry.findViewById(R.id.picker_txt_clear);
        // The clear view is made visible only here, so the dialog form shows OK alone.
        clear.setVisibility(View.VISIBLE);
        clear.setOnClickListener(this);
        setContentView(entry);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The time is read before dismissing, for both views, though clear does not use it.
        int[] time = TimePickerDialog.readTime(getContentView());
        dismiss();
        if (v.getId() == R.id.picker_txt_clear) {
            listener.onTimeClear(type);
        } else {
            listener.onTimeSet(type, time[0], time[1]);
        }
    }
}
