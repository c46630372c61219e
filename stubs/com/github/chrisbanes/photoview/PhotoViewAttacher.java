package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in (PhotoView library, customised build): the attacher that zooms and pans an ImageView's
 * drawable by its matrix. The drawable is drawn one pixel per view pixel at scale 1; the user's
 * pinch, drag and double tap (and the calls below) change the scale and offset, and every change
 * is applied to the view and told to the listeners at once.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView view;
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private float minScale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;
    private OnMatrixChangedListener matrixListener;
    private OnDisplayMatrixChangedListener drawListener;
    private OnScaleChangedListener scaleListener;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaling;

    public PhotoViewAttacher(ImageView view) {
        this.view = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags move the matrix with no bounds check, so the drawable can leave the view.
                // The library keeps its edges within the view and also flings, which is absent
                // here.
                translate(-dx, -dy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float next = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
                // The zoom is applied at once, while the library animates a double-tap zoom.
                zoom(next / scale, e.getX(), e.getY());
                if (scaleListener != null) {
                    scaleListener.onDoubleTap();
                }
                return true;
            }
        });
        scaling = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = Math.max(minScale / scale, Math.min(maxScale / scale, detector.getScaleFactor()));
                zoom(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a view with something to show takes the gestures; others let them pass to what lies below.
        if (view.getDrawable() == null) {
            return false;
        }
        scaling.onTouchEvent(event);
        if (!scaling.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        return true;
    }

    private void zoom(float factor, float focusX, float focusY) {
        suppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
        if (scaleListener != null) {
            scaleListener.onScaleChange(factor, focusX, focusY);
        }
    }

    /** The current scale. */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Starts again from scale 1 with no offset (for a new drawable or layout). */
    public void resetMatrix() {
        suppMatrix.reset();
        apply();
    }

    /** Takes a new drawable: shows it at the current matrix and tells the listeners its rectangle. */
    public void update() {
        // The current zoom is kept. The library's update() rebuilds its base matrix from the new
        // drawable and resets the zoom.
        apply();
    }

    /** The zoom levels: the smallest, the one a double tap goes to first, the largest. */
    public void setScaleLevels(float minimum, float medium, float maximum) {
        // The levels are taken in any order here. The library throws IllegalArgumentException
        // unless minimum < medium < maximum.
        minScale = minimum;
        midScale = medium;
        maxScale = maximum;
    }

    /** The largest scale. */
    public float getMaximumScale() {
        return maxScale;
    }

    /** The smallest scale. */
    public float getMinimumScale() {
        return minScale;
    }

    /** Sets the scale about a focus given as a fraction of the view's size (0.5, 0.5: its centre). */
    public void setScale(float scale, float focusX, float focusY) {
        suppMatrix.setScale(scale, scale, focusX * view.getWidth(), focusY * view.getHeight());
        apply();
    }

    /** Moves the drawable by view pixels. */
    public void translate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    /** Moves the drawable so that its point p, given in a side x side grid over it, is at the view's centre. */
    public void centerOn(Point p, int side) {
        Drawable drawable = view.getDrawable();
        if (drawable == null || side <= 0) {
            return;
        }
        float[] point = {p.x * (float) drawable.getIntrinsicWidth() / side, p.y * (float) drawable.getIntrinsicHeight() / side};
        drawMatrix.mapPoints(point);
        translate(view.getWidth() / 2f - point[0], view.getHeight() / 2f - point[1]);
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixListener = listener;
    }

    public void setOnDisplayMatrixChangeListener(OnDisplayMatrixChangedListener listener) {
        drawListener = listener;
        apply();
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleListener = listener;
    }

    /** The drawable's rectangle in the view, or null without a drawable. */
    public RectF getDisplayRect() {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Copies the matrix the drawable is drawn with into m. */
    public void getDisplayMatrix(Matrix m) {
        m.set(drawMatrix);
    }

    private void apply() {
        drawMatrix.set(suppMatrix);
        view.setImageMatrix(drawMatrix);
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        if (matrixListener != null) {
            matrixListener.onMatrixChanged(new RectF(rect));
        }
        if (drawListener != null) {
            drawListener.onDisplayMatrixChanged(rect, new Matrix(drawMatrix));
        }
    }
}
