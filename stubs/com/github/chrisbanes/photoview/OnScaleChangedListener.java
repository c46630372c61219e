package com.github.chrisbanes.photoview;

/**
 * Stand-in (PhotoView library, customised build): told when the user zooms, with the scale factor
 * of the step and its focus ({@link #onScaleChange(float, float, float)}), and once a double tap has zoomed
 * ({@link #onDoubleTap()}).
 */
public interface OnScaleChangedListener {
    default void onScaleChange(float scaleFactor, float focusX, float focusY) {
    }

    default void onDoubleTap() {
    }
}
