/*
 * Shows seven day checkboxes labelled from week_days and a three-option group for the repeat
 * count, preset from the caller's values. OK reads them back, closes the dialog and hands both to
 * the listener. Day n maps to DAY_IDS[n-1] and names[n-1] in both directions, and a count k maps
 * to TIMES_IDS[k-1].
 */
package com.selrelor.puppyoo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.selrelor.puppyoo.R;

import java.util.ArrayList;
import java.util.List;

/** Picks the days an appointment repeats on (1 = Monday ... 7 = Sunday) and how many times. */
public class RepeatDialog extends Dialog implements View.OnClickListener {
    public interface RepeatDialogListener {
        /** The chosen days, in a new list, and times. */
        void onRepeatSelected(List<Integer> days, int repeatTimes);
    }

    /**
     * Index day-1 gives that day's checkbox, so the order must match the week_days array.
     */
    private static final int[] DAY_IDS = {R.id.repeat_cb_1, R.id.repeat_cb_2, R.id.repeat_cb_3, R.id.repeat_cb_4,
            R.id.repeat_cb_5, R.id.repeat_cb_6, R.id.repeat_cb_7};
    /**
     * Index k-1 holds the radio button for a repeat count of k.
     */
    private static final int[] TIMES_IDS = {R.id.repeat_rb_1, R.id.repeat_rb_2, R.id.repeat_rb_3};

    private final RepeatDialogListener listener;

    public RepeatDialog(Context context, RepeatDialogListener listener, List<Integer> days, int repeatTimes) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.d_repeat);
        // The array is read at indices 0 to 6, so it needs at least seven entries.
        String[] names = context.getResources().getStringArray(R.array.week_days);
        for (int day = 1; day <= 7; day++) {
            CheckBox box = (CheckBox) findViewById(DAY_IDS[day - 1]);
            box.setText(names[day - 1]);
            // The days list must not be null. Values outside 1..7 and duplicates have no effect,
            // since only membership is checked.
            box.setChecked(days.contains(day));
        }
        ((RadioGroup) findViewById(R.id.repeat_rg_times)).check(TIMES_IDS[Math.max(1, Math.min(3, repeatTimes)) - 1]);
        findViewById(R.id.repeat_txt_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh list in day order. For example, Monday and Wednesday checked gives [1, 3], and
        // nothing checked gives an empty list.
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            if (((CheckBox) findViewById(DAY_IDS[day - 1])).isChecked()) {
                days.add(day);
            }
        }
        int checked = ((RadioGroup) findViewById(R.id.repeat_rg_times)).getCheckedRadioButtonId();
        // When no radio button is checked, getCheckedRadioButtonId returns -1, nothing matches,
        // and times stays 1.
        int times = 1;
        for (int i = 0; i < TIMES_IDS.length; i++) {
            // Keeps the matching index plus one. For example, repeat_rb_2 checked gives 2.
            times = TIMES_IDS[i] == checked ? i + 1 : times;
        }
        // The dialog closes before the listener runs, so the listener may open another dialog.
        dismiss();
        listener.onRepeatSelected(days, times);
    }
}
