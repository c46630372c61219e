package app.common;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.chrisbanes.photoview.j;
import com.github.chrisbanes.photoview.l;
import com.github.chrisbanes.photoview.u;

/**
 * Keeps a map view drawn over a zoomable view in step with it: on each change of the attacher's
 * matrix the view gets the displayed rectangle and the matrix.
 */
public class MapMatrixListener implements l {
    private final u attacher;
    private final j mapView;
    private final Matrix matrix = new Matrix();

    public MapMatrixListener(u attacher, j mapView) {
        this.attacher = attacher;
        this.mapView = mapView;
    }

    @Override
    public void a(RectF displayRect) {
        attacher.getDisplayMatrix(matrix);
        mapView.a(displayRect, matrix);
    }
}
