/*
 * Holds a blank 2048 × 2048 bitmap as the content of a zoomable PhotoView. prepareBitmap creates
 * it once and refreshes the attacher, and releaseBitmap clears and recycles it.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class VisualGyroView extends PhotoView {
    private Bitmap bitmap;
    private boolean needsBitmap = true;

    public VisualGyroView(Context context) {
        super(context);
        init();
    }

    public VisualGyroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisualGyroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public VisualGyroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    /**
     * Allocates about 16 MiB (2048 × 2048 × 4 bytes). needsBitmap is cleared first, so after a
     * failed allocation later calls return true without trying again.
     */
    public boolean prepareBitmap(PhotoViewAttacher attacher) {
        if (needsBitmap) {
            needsBitmap = false;
            int size = 2048;
            try {
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                releaseBitmap();
                return false;
            }
            setImageBitmap(bitmap);
            attacher.update();
        }
        return true;
    }

    public void releaseBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The view lets go of the bitmap before recycle, so it never draws a recycled one.
            setImageResource(0);
            setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }

}
