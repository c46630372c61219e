/*
 * Provides a transparent PhotoView surface of fixed size whose zoom and pan matrix other map
 * layers follow.
 */
package com.selrelor.puppyoo.activity.simple.gyro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

/**
 * The zoomable base of a gyro robot's map: it shows a clear 2048 x 2048 surface whose matrix
 * (pinch, drag, double tap) the map view drawn over it follows.
 */
public class GyroView extends PhotoView {
    public static final int SIDE = 2048;
    public GyroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The sized transparent drawable gives PhotoView a 2048 x 2048 intrinsic size to scale
        // against, while drawing nothing itself.
        GradientDrawable surface = new GradientDrawable();
        surface.setColor(Color.TRANSPARENT);
        surface.setSize(SIDE, SIDE);
        setImageDrawable(surface);
    }

    /** Takes the attacher as set up by the screen, and shows the surface at its starting matrix. */
    public void setAttacher(PhotoViewAttacher attacher) {
        // Only the matrix is reset here; the attacher is not stored by this view.
        attacher.resetMatrix();
    }
}
