/*
 * Forwards each matrix change of a PhotoViewAttacher to a map view. The attacher's display matrix
 * is copied into one reused Matrix and passed on together with the display rectangle.
 */
package app.common;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.chrisbanes.photoview.OnDisplayMatrixChangedListener;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

/**
 * Keeps a map view drawn over a zoomable view in step with it: on each change of the attacher's
 * matrix the view gets the displayed rectangle and the matrix.
 */
public class MapMatrixListener implements OnMatrixChangedListener {
    private final PhotoViewAttacher attacher;
    private final OnDisplayMatrixChangedListener mapView;
    /**
     * The same object is refilled and passed on every change, so the map view must copy it to keep
     * a value.
     */
    private final Matrix matrix = new Matrix();

    public MapMatrixListener(PhotoViewAttacher attacher, OnDisplayMatrixChangedListener mapView) {
        this.attacher = attacher;
        this.mapView = mapView;
    }

    @Override
    public void onMatrixChanged(RectF displayRect) {
        attacher.getDisplayMatrix(matrix);
        mapView.onDisplayMatrixChanged(displayRect, matrix);
    }
}
