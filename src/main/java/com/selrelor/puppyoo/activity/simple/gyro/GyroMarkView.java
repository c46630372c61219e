/*
 * Draws either the robot's cleaning track or a built map onto an offscreen bitmap, shown in a
 * zoomable image view with a pulsing marker at the robot position. The bitmaps are allocated when
 * the view attaches and freed when it detaches, and drawTrack does nothing until ready is true.
 * drawTrack turns paired byte arrays of grid positions into scaled line segments on
 * contoursBitmap, plus a grid-scale copy on mapBitmap. setData paints obstacle and cleaned points
 * and edge lines from a MapBuildResult and adopts its proportion and grid size.
 * onDisplayMatrixChanged stores the display rect and matrix; onDraw applies that matrix to the
 * map, and refreshOverlay places the marker in view coordinates.
 */
package com.selrelor.puppyoo.activity.simple.gyro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.OnDisplayMatrixChangedListener;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.simple.flowmap.MapBuildResult;
import com.selrelor.puppyoo.activity.simple.flowmap.MapBuilder;
import com.selrelor.puppyoo.model.FlowMapData;
import com.selrelor.puppyoo.model.GyroBean;
import com.selrelor.puppyoo.model.ProMapData;

import app.common.ModeUtil;
import app.core.robot.map.ContourBuilder;

import org.opencv.core.Scalar;

public class GyroMarkView extends PhotoView implements OnDisplayMatrixChangedListener {
    public int lineColor = 0xFFFFC9C9;
    public int markerColor = 0xFFFF7F7F;
    public int shadowColor = 0xAAFF7F7F;
    public int startColor = 0xFFC77171;
    public int arrowColor = 0xFFFFFFD4;

    /**
     * Side in pixels of contoursBitmap, and of the space that robotPoint and firstPoint use.
     */
    public final int size = GyroView.SIDE;
    /**
     * Alpha for the pulse ring: 102 of 255, about 40 percent opacity.
     */
    public final int circleAlpha = 102;

    public interface MapBuildListener {
        void onBuildUpdate(RectF rectF, int num);

        void onBuildFailed();
    }


    /**
     * Started on attach and quit on detach; workerHandler runs on this thread's looper.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;

    /**
     * Edge segments as x0, y0, x1, y1 groups for Canvas.drawLines, drawn under the display matrix.
     */
    private float[] lines;
    private Bitmap contoursBitmap;
    /**
     * 256-by-256 copy of the track at grid scale, one pixel per grid cell, returned by
     * getMapBitmap.
     */
    private Bitmap mapBitmap;
    private Paint imagePaint;
    private Paint pointPaint;
    private Paint circlePaint;
    private Paint linePaint;
    private Canvas pointCanvas;
    private Canvas pathCanvas;

    /**
     * Latest robot position in contoursBitmap pixels; null hides the marker.
     */
    private PointF robotPoint;
    /**
     * robotPoint in view coordinates, filled by refreshOverlay.
     */
    private PointF markerPos = new PointF();
    private PointF lastMarkerPos = new PointF();
    private Point lastPoint;
    private float markerRadius;
    private float dotRadius;
    private int pointCount;
    /**
     * Grid side that byte coordinates are flipped against; setData replaces it with the map size.
     */
    private int gridSize = 256;

    public long pulsePeriod = 2000; // 周期毫秒

    private Matrix matrix = new Matrix();
    private float[] matrixValues = new float[9];

    private MapBuildListener mapBuildListener;

    public int proportion = 8; //2048地图原始大小和从栅格地图到实物地图的比例
    private int thickness = 16;

    private RectF rectF;
    private Bitmap chargeIcon;

    private boolean drawBorder = false;
    private ContourBuilder contourDetector;
    private boolean ignoreFirst = false;
    /**
     * Number of leading points copied into mapBitmap. In track mode it stays fixed unless a clear
     * is requested.
     */
    private int trackCount;
    /**
     * True only while both bitmaps exist.
     */
    private boolean ready = false;
    private boolean showTrack = true;
    /**
     * Bean time taken at the last clear, returned by getClearTime.
     */
    private int clearTime = 0;

    public GyroMarkView(Context context) {
        this(context, null);
    }

    public GyroMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GyroMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        dotRadius = 4 * getResources().getDisplayMetrics().density;
        markerRadius = 9 * getResources().getDisplayMetrics().density;

        imagePaint = new Paint();
        imagePaint.setColor(lineColor);
        imagePaint.setStrokeWidth(thickness);
        imagePaint.setStrokeCap(Paint.Cap.ROUND);
        imagePaint.setAlpha(255);
        pointPaint = new Paint();
        pointPaint.setColor(0xFFFFFF);
        pointPaint.setStrokeWidth(0);
        pointPaint.setAlpha(255);
        circlePaint = new Paint();
        circlePaint.setColor(0xFFFF0000);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setColor(0xFF27C0AF);
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAlpha(255);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        chargeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.img_gyro_charge);
        contourDetector = new ContourBuilder(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A failed allocation leaves ready false.
        ready = allocateBitmaps();

        workerThread = new HandlerThread("FlowMapThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending work is dropped before the thread quits, then the bitmaps are recycled and the
        // view is no longer ready. Reattaching allocates fresh ones.
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (workerThread != null) {
            workerThread.quit();
        }
        releaseBitmaps();
        ready = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The map bitmap and lines are in bitmap pixels, so the stored display matrix carries them
        // to the screen.
        canvas.concat(matrix);

        if (contoursBitmap != null) {
            canvas.drawBitmap(contoursBitmap, 0, 0, imagePaint);
        }
        // 绘制路径线
        if (lines != null) {
            linePaint.setColor(arrowColor);
            // The stroke follows the scale: proportion 8 gives 2, and proportion 2 gives 0.5,
            // which is raised to 1.
            float width = proportion / 4.0f;
            width = (width < 1) ? 1 : width;
            linePaint.setStrokeWidth(width);
            canvas.drawLines(lines, linePaint);
        }

        canvas.restore();
        // The marker is drawn after restore because markerPos is already in view coordinates. The
        // invalidate redraws every frame so the pulse animates while a robot point exists.
        if (robotPoint != null) {
            drawPulse(canvas, markerPos, shadowColor);
            drawMarker(canvas, markerPos, markerColor);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setContoursBitmap(Bitmap bitmap) {
        this.contoursBitmap = bitmap;
    }

    /**
     * ARGB_8888 uses 4 bytes per pixel for the size-square contours bitmap, and RGB_565 uses 2 for
     * the 256-square track copy. On OutOfMemoryError, whatever was allocated is released and the
     * listener is told the build failed.
     */
    private boolean allocateBitmaps() {
        try {
            contoursBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            mapBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.RGB_565);

            pathCanvas = new Canvas(contoursBitmap);
            pointCanvas = new Canvas(mapBitmap);
            return true;
        } catch (OutOfMemoryError e) {
            releaseBitmaps();
            if (mapBuildListener != null) {
                mapBuildListener.onBuildFailed();
            }
            return false;
        }
    }

    /**
     * Each canvas is dropped together with its bitmap, so nothing draws into a recycled bitmap.
     * System.gc is only a request.
     */
    private void releaseBitmaps() {
        if (contoursBitmap != null && !contoursBitmap.isRecycled()) {
            pathCanvas = null;
            contoursBitmap.recycle();
            contoursBitmap = null;
        }
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            pointCanvas = null;
            mapBitmap.recycle();
            mapBitmap = null;
        }
        System.gc();
    }

    /**
     * Offset that brings a 2048-space point to the view centre; (0, 0) counts as no point. Expects
     * rectF to have been set by onDisplayMatrixChanged(). Example: rectF width 1024 gives scale 0.5, so point (1000,
     * 800) becomes (500, 400). On a 1080 x 1920 view with rectF at (0, 100) the result is (40,
     * 460).
     */
    public float[] mapPointToView(Point point) {
        if (point == null || (point.x == 0 && point.y == 0)) {
            return new float[]{0, 0};
        }

        float scale = rectF.width() / size;

        float displayX = point.x * scale;
        float displayY = point.y * scale;

        float viewCenterX = getWidth() / 2f;
        float viewCenterY = getHeight() / 2f;

        float mapX = viewCenterX - displayX - rectF.left;
        float mapY = viewCenterY - displayY - rectF.top;

        return new float[]{
                mapX, mapY
        };
    }

    /** Scales the robot marker's radius (rate 1: 4 dp). */
    public void setPointRadius(float rate) {
        dotRadius = 4 * getResources().getDisplayMetrics().density * rate;
        invalidate();
    }

    public void setShowTrack(boolean showTrack) {
        this.showTrack = showTrack;
    }

    /**
     * Stores ignoreFirst, then draws like the three-argument overload.
     */
    public void drawTrack(GyroBean bean, boolean ifUpdateClear, int mode, boolean ignoreFirst) {
        this.ignoreFirst = ignoreFirst;
        drawTrack(bean, ifUpdateClear, mode);
    }

    /**
     * Redraws the whole track from scratch on each call. Point i comes from xOrg[i] and yOrg[i],
     * read as unsigned 0 to 255. The pair is swapped and flipped against gridSize, then multiplied
     * by proportion for contoursBitmap.
     */
    public void drawTrack(GyroBean bean, boolean ifUpdateClear, int mode) {
        if (bean == null || !ready) {
            return;
        }
        byte[] xOrg = bean.getPointX();
        byte[] yOrg = bean.getPointY();
        // Arrays of different lengths use the shorter one; with no points the map is reset.
        if (xOrg == null || yOrg == null) {
            pointCount = 0;
        } else {
            pointCount = Math.min(xOrg.length, yOrg.length);
        }
        if (pointCount <= 0) {
            resetMap();
            return;
        }
        clearCanvases();
        // Recreated because clearCanvases may have set it to null.
        robotPoint = new PointF();
        // When ModeUtil.isTrackMode(mode) is false, or a clear is requested, every point counts
        // toward mapBitmap and the clear time comes from the bean. Otherwise the earlier
        // trackCount and clearTime are kept.
        if (!ModeUtil.isTrackMode(mode)) {
            trackCount = pointCount;
            clearTime = bean.getTime();
        }
        if (ifUpdateClear) {
            trackCount = pointCount;
            clearTime = bean.getTime();
        }
        try {

            // Bounds are rebuilt from this track alone.
            currentRect.setEmpty();
            int i = 1;
            while (i < pointCount) {
                // Example with gridSize 256 and proportion 8: x byte 10 and y byte 56 give (256 -
                // 56, 256 - 10) = (200, 246), drawn at (1600, 1968).
                int fromX = gridSize - (yOrg[i - 1] & 0xFF);
                int fromY = gridSize - (xOrg[i - 1] & 0xFF);
                int toX = gridSize - (yOrg[i] & 0xFF);
                int toY = gridSize - (xOrg[i] & 0xFF);
                fromX *= proportion;
                fromY *= proportion;
                toX *= proportion;
                toY *= proportion;

                expandBounds(toX, toY);

                // firstPoint ends up holding the last point of the track, in scaled pixels.
                if (i == pointCount - 1) {
                    firstPoint.x = toX;
                    firstPoint.y = toY;
                }

                if (fromX != toX || fromY != toY) {
                    pathCanvas.drawLine(fromX, fromY, toX, toY, imagePaint);
                    // mapBitmap gets unscaled grid coordinates, and only for segments whose end
                    // index is at most trackCount.
                    if (i <= trackCount) {
                        pointCanvas.drawLine(gridSize - (yOrg[i - 1] & 0xFF),
                                gridSize - (xOrg[i - 1] & 0xFF),
                                gridSize - (yOrg[i] & 0xFF),
                                gridSize - (xOrg[i] & 0xFF), pointPaint);
                        pointCanvas.drawPoint(gridSize - (yOrg[i] & 0xFF),
                                gridSize - (xOrg[i] & 0xFF), pointPaint);

                    }
                } else {
                    // A zero-length segment is drawn as a dot of diameter thickness, 16 pixels.
                    pathCanvas.drawCircle(fromX, fromY, thickness / 2f, imagePaint);
                    if (i <= trackCount) {
                        pointCanvas.drawPoint(gridSize - (yOrg[i - 1] & 0xFF),
                                gridSize - (xOrg[i - 1] & 0xFF),
                                pointPaint);
                    }
                }
                i++;
            }
            if (robotPoint != null) {
                int x = (gridSize - (yOrg[pointCount - 1] & 0xFF)) * proportion;
                int y = (gridSize - (xOrg[pointCount - 1] & 0xFF)) * proportion;
                robotPoint.set(x, y);
            }
            // With borders on, the contour builder works on the path bitmap, and the bitmap it
            // returns becomes contoursBitmap.
            if (drawBorder) {
                Scalar contourColor = new Scalar(199, 113, 113, 255);
                int thickness = 2;
                contourDetector.drawContours(contoursBitmap, contourColor, thickness);
                applyContourResult();
            }
            // Track updates report a count of 0.
            if (mapBuildListener != null) {
                mapBuildListener.onBuildUpdate(rectF, 0);
            }
            refreshOverlay();
        } catch (Exception e) {
            // An exception is printed, and refreshOverlay is then skipped.
            e.printStackTrace();
        }
    }

    public void setData(ProMapData data) {
        if (data == null) {
            return;
        }
        drawMapData(MapBuilder.fromProMap(data, size));
    }

    public void setData(FlowMapData data) {
        if (data == null) {
            return;
        }
        drawMapData(MapBuilder.fromFlowMap(data, size));
    }

    /**
     * Adopts the result's proportion and grid size, which later drawTrack calls also use, and
     * repaints contoursBitmap from clear. A stroke of width proportion with a square cap draws
     * each point as a square, for example 8 by 8 pixels per cell. Obstacles are drawn first in
     * startColor, then cleaned cells over them in lineColor.
     */
    private void drawMapData(MapBuildResult result) {
        try {
            proportion = result.getProportion();
            gridSize = result.getMapSize();

            Paint paint = new Paint();
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(proportion);
            paint.setColor(startColor);

            Canvas canvas = new Canvas(contoursBitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (result.getObstaclePoints() != null) {
                canvas.drawPoints(result.getObstaclePoints(), paint);
            }
            paint.setColor(lineColor);
            if (result.getCleanPoints() != null) {
                canvas.drawPoints(result.getCleanPoints(), paint);
            }
            robotPoint = result.getRobotPosition();

            // With showTrack off, the previous lines stay in place.
            if (showTrack) {
                lines = result.getEdgePoints();
            }

            // Without a bounding rect, the previous bounds remain.
            if (result.getBoundingRect() != null) {
                currentRect = result.getBoundingRect();
            }

            if (mapBuildListener != null) {
                mapBuildListener.onBuildUpdate(rectF, countPoints(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch, so the overlay refreshes even when building failed.
        refreshOverlay();
    }


    private void clearCanvases() {
        if (pathCanvas != null && contoursBitmap != null) {
            pathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // robotPoint is cleared only when the path bitmap exists, which hides the marker until
            // a new position is set.
            robotPoint = null;
        }
        if (pointCanvas != null) {
            pointCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Fraction of the current period that has elapsed, from 0 up to but not including 1.
     */
    private float pulsePhase(long pulsePeriod) {
        long time = System.currentTimeMillis();
        return (float) (time % pulsePeriod) / pulsePeriod;
    }

    /**
     * Triangle wave from 1 down to 0 and back each period. Example with 2000 ms: 500 ms in gives
     * phase 0.25 and factor 0.5, and 1000 ms gives 0.
     */
    private float pulseFactor(long pulsePeriod) {
        return Math.abs(1.0f - pulsePhase(pulsePeriod) * 2.0f);
    }

    /**
     * The radius runs between dotRadius and twice dotRadius. setAlpha must follow setColor,
     * because setColor also sets alpha from the colour.
     */
    private void drawPulse(Canvas canvas, PointF position, int color) {
        float r = pulseFactor(pulsePeriod);
        circlePaint.setColor(color);
        circlePaint.setAlpha(circleAlpha);
        canvas.drawCircle(position.x, position.y, dotRadius + r * dotRadius, circlePaint);
    }

    /**
     * setColor restores the colour's own alpha, undoing the pulse's 102.
     */
    private void drawMarker(Canvas canvas, PointF position, int color) {
        circlePaint.setColor(color);
        canvas.drawCircle(position.x, position.y, dotRadius, circlePaint);
    }

    /**
     * Centres the icon on position. Alpha is reset because the pulse may have left 102 on the
     * shared paint.
     */
    private void drawChargeIcon(Canvas canvas, PointF position) {
        circlePaint.setAlpha(0xFF);
        canvas.drawBitmap(chargeIcon, position.x - chargeIcon.getWidth() / 2f, position.y - chargeIcon.getHeight() / 2f, circlePaint);
    }

    /**
     * rect is copied into rectF, so later changes to the caller's rect have no effect. An identity
     * update is treated as null, and Matrix.set(null) resets to identity. The stored matrix
     * therefore changes only when it differs from the new one.
     */
    @Override
    public void onDisplayMatrixChanged(RectF rect, Matrix update) {
        if (rectF == null) {
            rectF = new RectF();
        }
        rectF.set(rect);
        if (update != null && update.isIdentity()) {
            update = null;
        }
        if (update == null && !matrix.isIdentity() || update != null && !matrix.equals(update)) {
            matrix.set(update);
            matrix.getValues(matrixValues);
        }
        refreshOverlay();
    }

    /**
     * CoordinateMapper fills markerPos and lastMarkerPos from bitmap-space points, and
     * lastMarkerPos is then raised by markerRadius. Nothing is mapped until a display rect has
     * arrived.
     */
    private void refreshOverlay() {
        if (robotPoint != null && rectF != null) {
            CoordinateMapper.mapPoint(rectF, size, size, robotPoint, markerPos, 0.5f, 0.5f);
        }

        if (lastPoint != null && rectF != null) {
            CoordinateMapper.mapPoint(rectF, size, size, lastPoint, lastMarkerPos, 0.5f, 0.5f);
            lastMarkerPos.set(lastMarkerPos.x, lastMarkerPos.y - markerRadius);
        }
        invalidate();
    }

    public void setMapBuildListener(MapBuildListener listener) {
        this.mapBuildListener = listener;
    }

    /**
     * Returns the live rect, which drawTrack empties and refills in place.
     */
    public Rect getCurrentRect() {

        return currentRect;
    }

    private Rect currentRect = new Rect();

    /**
     * Same arithmetic as mapPointToView, applied to firstPoint. With no display rect, or a point
     * at (0, 0), it returns zeros.
     */
    public float[] getMidpointDm() {
        if (firstPoint == null || rectF == null || (firstPoint.x == 0 && firstPoint.y == 0)) {
            return new float[]{0, 0};
        }
        float scale = rectF.width() / size;
        float mapX = firstPoint.x * scale;
        float mapY = firstPoint.y * scale;
        float offsetX = getWidth() / 2f - mapX - rectF.left;
        float offsetY = getHeight() / 2f - mapY - rectF.top;

        return new float[]{offsetX, offsetY};
    }

    public int getPointNum() {
        return pointCount;
    }

    /**
     * Returned live; drawTrack overwrites it with the latest track point.
     */
    private Point firstPoint = new Point();

    public Point getFirstPoint() {
        return firstPoint;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * robotPoint is cleared only if the path bitmap exists.
     */
    public void resetMap() {
        clearCanvases();
        pointCount = 0;
        refreshOverlay();
    }

    public int getThickness() {
        return thickness;
    }

    /**
     * A rect of all zeros counts as unset and is seeded from this point. Example: (800, 400) then
     * (600, 900) give left 600, top 400, right 800 and bottom 900.
     */
    private void expandBounds(int x, int y) {
        if (currentRect.equals(new Rect())) {
            currentRect.right = x;
            currentRect.left = x;
            currentRect.bottom = y;
            currentRect.top = y;
        }
        if (x > currentRect.right) {
            currentRect.right = x;
        }
        if (x < currentRect.left) {
            currentRect.left = x;
        }

        if (y > currentRect.bottom) {
            currentRect.bottom = y;
        }
        if (y < currentRect.top) {
            currentRect.top = y;
        }
    }

    /**
     * Fewer than two points means no segment was drawn, so null is returned; otherwise the live
     * bitmap itself is returned.
     */
    public Bitmap getMapBitmap() {
        if (pointCount < 2) {
            return null;
        }
        return mapBitmap;
    }

    public void setIfDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void applyContourResult() {
        setContoursBitmap(contourDetector.getContours());
    }

    /**
     * cleanPoints holds x, y pairs, so the count is half its length, rounded: 10 floats give 5,
     * and 7 give 4.
     */
    int countPoints(MapBuildResult result) {
        if (result.getCleanPoints() == null) {
            return 0;
        }
        int len = result.getCleanPoints().length;
        return Math.round(len / 2.0f);
    }

    public int getProportion() {
        return proportion;
    }

    public int getSide() {
        return size;
    }

    public RectF getRectF() {
        return rectF;
    }

    public int getClearTime() {
        return clearTime;
    }
}
