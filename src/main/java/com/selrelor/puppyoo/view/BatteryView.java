/*
 * Draws its whole picture in onDraw from the current size, level and charging flag; setLevel
 * stores both values and asks for a redraw.
 */
package com.selrelor.puppyoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A small battery: its outline, and a fill for the level, green while charging, red when low. */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** 0-100, or below 0 for none. */
    private int level = -100;
    private boolean charging;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the level (0-100; a negative level shows an empty battery) and whether it charges. */
    public void setLevel(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
        invalidate();
    }

    public int getLevel() {
        return level;
    }

    public boolean isCharging() {
        return charging;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes scale with the view: 120 by 40 gives stroke 5, cap width 10 and a body right edge
        // of 110.
        float stroke = getHeight() / 8f;
        float capWidth = getWidth() / 12f;
        float bodyRight = getWidth() - capWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, getHeight() - stroke / 2);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        // Level 0 draws no fill, the same as a negative level.
        if (level > 0) {
            // Charging wins over low: a charging battery at 10 still gets the charging colour;
            // otherwise 20 or less gets the low colour.
            paint.setColor(charging ? Color.rgb(0x43, 0xA0, 0x47) : level <= 20 ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.DKGRAY);
            float inner = stroke * 1.5f;
            // The fill starts 1.5 strokes in, its width scaled by level/100 and capped at 100:
            // with those sizes and level 50, 7.5 + 95 × 0.5 puts its right edge at 55.
            rect.set(inner, inner, inner + (bodyRight - 2 * inner) * Math.min(level, 100) / 100f, getHeight() - inner);
            canvas.drawRect(rect, paint);
        }
    }
}
