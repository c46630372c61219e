package com.github.chrisbanes.photoview;

/**
 * Stand-in (PhotoView library, customised build): told when the user zooms, with the scale factor
 * of the step and its focus ({@link #a(float, float, float)}), and once a double tap has zoomed
 * ({@link #a()}).
 */
public interface d_2 {
    default void a(float scaleFactor, float focusX, float focusY) {
    }

    default void a() {
    }
}
