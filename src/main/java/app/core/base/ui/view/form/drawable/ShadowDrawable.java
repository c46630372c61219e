/*
 * A ColorDrawable under its own name that fills its bounds with the one colour given.
 */
package app.core.base.ui.view.form.drawable;

import android.graphics.drawable.ColorDrawable;

/** A form background of one colour over the whole screen. */
public class ShadowDrawable extends ColorDrawable {
    public ShadowDrawable(int color) {
        super(color);
    }
}
