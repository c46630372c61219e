/*
 * Listens to its own clicks: each allowed tap flips the state, redraws and reports the new value,
 * while onDraw paints a rounded track and a white knob from the state alone.
 */
package com.selrelor.puppyoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch: a tap turns it over and tells the listener. */
public class QwSwitchBtn extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private SwitchListener listener;
    /**
     * True by default; only setCheckable changes it.
     */
    private boolean checkable = true;

    public interface SwitchListener {
        void onCheckedChanged(QwSwitchBtn switchBtn, boolean isChecked);
    }

    public QwSwitchBtn(Context context) {
        this(context, null);
    }

    public QwSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state without telling the listener. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(SwitchListener listener) {
        this.listener = listener;
    }

    /** False: the user's taps leave the switch as it is. */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public void onClick(View v) {
        if (!checkable) {
            return;
        }
        // The state flips before the listener runs, so it receives the new value and isChecked
        // already agrees.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ends are round because the corner radius is half the height; the knob, 0.8 of that
        // radius, sits one radius in from the left when off and from the right when on, so 100 by
        // 40 puts its centre at x 20 or 80.
        float radius = getHeight() / 2f;
        paint.setColor(checked ? Color.rgb(0x17, 0xA1, 0xF0) : Color.rgb(0xB0, 0xBE, 0xC5));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }
}
