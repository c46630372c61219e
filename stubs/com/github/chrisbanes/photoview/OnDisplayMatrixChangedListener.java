package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Stand-in (PhotoView library, customised build): told of every change of the attacher's matrix,
 * with the displayed drawable's rectangle and the matrix that draws it.
 */
public interface OnDisplayMatrixChangedListener {
    void onDisplayMatrixChanged(RectF displayRect, Matrix drawMatrix);
}
