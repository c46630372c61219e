/*
 * Builds a new GradientDrawable on each call, filled with the colour and rounded on all four
 * corners by the radius in pixels, so callers never share one drawable's state.
 */
package app.core.base.ui.view.form.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** A button background: one colour with rounded corners. */
public final class RoundedButtonFactory {
    private RoundedButtonFactory() {
    }

    public static Drawable create(float cornerRadius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }
}
