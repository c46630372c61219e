package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/** Stand-in (PhotoView library, customised build): told of the displayed rectangle on every matrix change. */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF displayRect);
}
