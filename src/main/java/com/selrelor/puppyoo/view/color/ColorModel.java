/*
 * Stores a colour and a brightness factor; both setters notify the given listener right away, and
 * getDrawable combines them into a new opaque swatch on each call.
 */
package com.selrelor.puppyoo.view.color;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** A colour with a brightness, and the swatch that shows it. */
public class ColorModel {
    /** Hears the model change; source names what changed it (-1: the code). */
    public interface Listener {
        void onColorChanged(ColorModel model, int source);
    }

    private int color = Color.WHITE;
    private float brightness = 1f;

    public void setColor(int argb, Listener listener) {
        color = argb;
        if (listener != null) {
            listener.onColorChanged(this, -1);
        }
    }

    /** Brightness from 0 (dark) to 1 (the colour itself). */
    public void setBrightness(float brightness, Listener listener, int source) {
        // Clamped, so 1.5 is kept as 1 and -0.2 as 0.
        this.brightness = Math.max(0f, Math.min(1f, brightness));
        if (listener != null) {
            listener.onColorChanged(this, source);
        }
    }

    public Drawable getDrawable() {
        // Each channel is scaled and truncated, and alpha is dropped: red 200, green 100, blue 50
        // at brightness 0.5 gives 100, 50, 25.
        return new ColorDrawable(Color.rgb((int) (Color.red(color) * brightness),
                (int) (Color.green(color) * brightness), (int) (Color.blue(color) * brightness)));
    }
}
