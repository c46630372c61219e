/*
 * Paints its bounds as two full-width bands: the colour from the top down to centerY, and the page
 * colour from centerY to the bottom. setCenterY moves the split and asks for a redraw, and alpha
 * and colour filter go to both bands alike.
 */
package app.core.base.ui.view.form.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A form background split at a line: the colour above it, the page colour below. */
public class FormBackgroundDrawable extends Drawable {
    private final Paint top = new Paint();
    private final Paint bottom = new Paint();
    /**
     * In the drawable's own coordinates, like its bounds. Until it is set it is 0, so a drawable
     * whose bounds start at 0 shows only the page colour.
     */
    private int centerY;

    public FormBackgroundDrawable(int pageColor, int color) {
        top.setColor(color);
        bottom.setColor(pageColor);
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds.left, bounds.top, bounds.right, centerY, top);
        canvas.drawRect(bounds.left, centerY, bounds.right, bounds.bottom, bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        top.setAlpha(alpha);
        bottom.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        top.setColorFilter(filter);
        bottom.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
