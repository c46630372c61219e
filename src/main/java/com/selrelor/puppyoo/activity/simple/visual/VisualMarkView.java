/*
 * Draws a robot path over a PhotoView image: byte coordinate pairs are scaled into a 2048 by 2048
 * offscreen bitmap as thick strokes, the stroke copy is optionally replaced by ContourBuilder's
 * contour output, and onDraw paints it, a pointer icon and a dashed laser track through
 * displayMatrix so they follow the image's zoom and pan. The start point and a marker icon are
 * kept in bitmap coordinates and mapped into view coordinates through imageRect by refreshView,
 * then drawn with pulsing animations that keep requesting redraws. setDisplayRect must have run
 * for those mapped points and for getMidpointDm.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.simple.gyro.CoordinateMapper;
import com.selrelor.puppyoo.model.GyroBean;
import app.core.robot.map.ContourBuilder;

import java.util.List;

/**
 * Laser image markers
 */

public class VisualMarkView extends PhotoView {

    /**
     * Serves both as the top unsigned byte value, when flipping a coordinate as 255 minus the
     * byte, and as full paint alpha.
     */
    public static final int MAX_BYTE = 255;

    /**
     * Pixel scale coefficient
     */
    private final int PROPORTION = 8;

    /**
     * Stroke width scale
     */
    private final int SIDE_SCALE = 8;

    // 存储此PhotoView的图像bitmap的设置宽度，为256*8
    private final int bufferSize = 2048;

    // 显示范围
    private RectF imageRect;

    /**
     * 起始点（画布坐标）
     */
    private Point startPoint;

    /**
     * 起始点映射到 View 的坐标
     */
    private PointF startPointF = new PointF();

    private PointF sparePointF = new PointF();

    /**
     * Decides whether setGyroData and setData replace the raw stroke copy with ContourBuilder's
     * output; a change takes effect only on the next data call.
     */
    private boolean drawBorder = true;

    /**
     * fillPaint is shared by the halo, dot, pointer and marker draws, so each sets the color or
     * alpha it needs first; drawDot's setColor also restores the full alpha that drawHalo lowered
     * to 102.
     */
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint whitePaint;
    private Paint dashPaint;
    /**
     * ringPaint's color has zero alpha; only drawMarker's setAlpha calls make the rings visible.
     */
    private Paint ringPaint;

    /**
     * 轮廓Bitmap
     */
    private Bitmap contoursBitmap;

    /**
     * Canvas for drawing
     */
    private Canvas bufferCanvas;

    /**
     * Canvas Bitmap for drawing
     */
    private Bitmap drawBuffer;

    /**
     * halo effect ball radius
     */
    private float radius;

    /**
     * Marker Y offset
     */
    private float radiusOffset;

    /**
     * Display matrix
     */
    private Matrix displayMatrix = new Matrix();
    private float[] matrixValues = new float[9];

    /**
     * chargeBitmap is the charge icon scaled to half size in initResources; positioningBitmap is
     * the marker icon at resource size.
     */
    private Bitmap chargeBitmap;
    private Bitmap positioningBitmap;

    /**
     * markerPoint is in bitmap coordinates; markerPointF is its view-coordinate copy, shifted up
     * by radiusOffset and recomputed by refreshView.
     */
    private Point markerPoint;
    private PointF markerPointF = new PointF();

    /**
     * Pointer icon position
     */
    private Point pointerPoint;

    /**
     * Laser pen drawing points
     */
    private Track laserData;

    private ContourBuilder contoursProcessor;
    /**
     * Point count from the last setGyroData or setData call, reset to 0 by clearData; it is set
     * even when that call then rejects its arrays.
     */
    private int pointNum = 0;

    /**
     * Slow radiation cycle
     */
    private long pulsePeriod = 2000L;

    /**
     * Transparency
     */
    private final int overlayAlpha = 102;

    /**
     * Last point drawn in the most recent stroke pass, in bitmap coordinates, read by
     * getMidpointDm; it is never reset, so it keeps an older value when a pass draws no segment.
     */
    private Point firstPoint = new Point();

    private boolean bufferReady = false;//缓存Bitmap是否已经初始化

    public VisualMarkView(Context context) {
        super(context);
        initResources();
    }

    public VisualMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public VisualMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    /**
     * Only coordinates above bufferSize are rejected, so 2048 itself and negative values pass; a
     * rejected call keeps the previous pointer and skips the redraw. The pointer is drawn in
     * bitmap space under displayMatrix.
     */
    public void setPointer(boolean show, int x, int y) {
        if (show) {
            if (x > bufferSize || y > bufferSize) {
                return;
            }
            pointerPoint = new Point();
            pointerPoint.set(x, y);
        } else {
            pointerPoint = null;
        }
        refreshView();
    }

    /**
     * Wipes the offscreen buffer to transparent and makes contoursBitmap a blank copy of it, and
     * drops startPoint; it does nothing once release has nulled the canvas and buffer.
     */
    private void resetContours() {
        if (bufferCanvas != null && drawBuffer != null) {
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            contoursBitmap = drawBuffer.copy(Bitmap.Config.ARGB_8888, true);
            startPoint = null;
        }
    }

    /**
     * Recycles any previous buffer before allocating a 2048 by 2048 ARGB bitmap, 16 MiB at 4 bytes
     * per pixel; on OutOfMemoryError it releases the other bitmaps and leaves bufferReady false.
     */
    private boolean allocateBuffer() {
        try {
            if (drawBuffer != null && !drawBuffer.isRecycled()) {
                drawBuffer.recycle();
                drawBuffer = null;
            }
            drawBuffer = Bitmap.createBitmap(bufferSize, bufferSize, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            release();
            bufferReady = false;
            return false;
        }
        bufferReady = true;
        return true;
    }

    /**
     * Sizes come from dp times display density, e.g. on a density-3 screen radius is 12 px and
     * radiusOffset 27 px. The offscreen buffer and its Canvas are created here, once per view.
     */
    private void initResources() {
        radius = 4 * getResources().getDisplayMetrics().density;
        radiusOffset = 9 * getResources().getDisplayMetrics().density;
        strokePaint = new Paint();
        strokePaint.setColor(0x00f5edd2);
        // 1 * SIDE_SCALE gives an 8 px stroke, the same as one byte step at PROPORTION 8; the
        // color's zero alpha is overridden by the setAlpha after it.
        strokePaint.setStrokeWidth(1 * SIDE_SCALE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAlpha(MAX_BYTE);
        whitePaint = new Paint();
        whitePaint.setColor(0x00ffffff);
        whitePaint.setStrokeWidth(0);
        whitePaint.setAlpha(MAX_BYTE);
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint = new Paint();
        ringPaint.setColor(0x00c4f790);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(4);
        ringPaint.setStyle(Paint.Style.STROKE);
        dashPaint = new Paint();
        dashPaint.setColor(0x00eeca6a);
        dashPaint.setStrokeWidth(1);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAlpha(MAX_BYTE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));

        Bitmap charge = BitmapFactory.decodeResource(getResources(), R.drawable.img_visual_charge);
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        // Half the decoded resource's width and height, with filtering.
        chargeBitmap = Bitmap.createBitmap(charge, 0, 0, charge.getWidth(), charge.getHeight(), matrix, true);//宽高为原图1/2
        positioningBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_positioning2);

        allocateBuffer();
        contoursProcessor = new ContourBuilder(getContext());
        bufferCanvas = new Canvas(drawBuffer);
    }

    /**
     * A software layer is used only while a laser track is present, otherwise a hardware layer.
     * The start point and marker are remapped from bitmap to view space only when imageRect
     * exists, so before setDisplayRect their view positions keep earlier values.
     */
    private void refreshView() {
        setLayerType(laserData != null ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE, dashPaint);
        if (startPoint != null && imageRect != null) {
            CoordinateMapper.mapPoint(imageRect, bufferSize, bufferSize, startPoint, startPointF, 0.5f, 0.5f);
        }
        if (markerPoint != null && imageRect != null) {// 标记图标向上偏移
            CoordinateMapper.mapPoint(imageRect, bufferSize, bufferSize, markerPoint, markerPointF, 0.5f, 0.5f);
            // Lifts the marker by 9 dp above the mapped point.
            markerPointF.set(markerPointF.x, markerPointF.y - radiusOffset);
        }
        invalidate();
    }

    /**
     * Segments are drawn for indices up to getPointNum, while the start point uses the arrays'
     * last element, so the two differ when the count is shorter than the arrays. Any exception in
     * the loop stops drawing at that segment.
     */
    public void setGyroData(GyroBean gyro, boolean needLog, int size, Track laser) {
        byte[] xValues = gyro.getPointX();
        byte[] yValues = gyro.getPointY();
        int count = gyro.getPointNum();
        pointNum = count;
        // The laser track is stored before the point arrays are checked, so it is kept even when
        // the path is rejected.
        if (laser != null && laser.getPointX() != null && laser.getPointY() != null
                && laser.getPointX().length != 0 && laser.getPointY().length != 0) {
            laserData = laser;
        } else {
            laserData = null;
        }

        // Missing or mismatched arrays leave the previous drawing in place with no redraw.
        if (xValues == null || yValues == null || xValues.length != yValues.length) {
            return;
        }

        resetContours();

        if (count <= 0) {
            refreshView();
            return;
        }

        startPoint = new Point();

        for (int index = 1; index < count; index++) {
            try {
                // Axes swap: buffer y comes from the x byte and buffer x from the y byte, each as
                // 8 * (255 - b); x byte 55 and y byte 155 give (800, 1600), byte 0 maps to 2040
                // and 255 to 0.
                int prevY = PROPORTION * (MAX_BYTE - (xValues[index - 1] & 0xFF));
                int prevX = PROPORTION * (MAX_BYTE - (yValues[index - 1] & 0xFF));

                int currY = PROPORTION * (MAX_BYTE - (xValues[index] & 0xFF));
                int currX = PROPORTION * (MAX_BYTE - (yValues[index] & 0xFF));

                if (count == 1) {
                    firstPoint.x = prevX;
                    firstPoint.y = prevY;
                } else {
                    if (index == count - 1) {
                        firstPoint.x = currX;
                        firstPoint.y = currY;
                    }
                }

                // Repeated consecutive points are drawn as a radius-4 circle instead of a line.
                if (prevX == currX && prevY == currY) {
                    bufferCanvas.drawCircle(prevX, prevY, 4f, strokePaint);
                } else {
                    bufferCanvas.drawLine(prevX, prevY, currX, currY, strokePaint);
                }
            } catch (Exception e) {
                break;
            }
        }

        if (startPoint != null) {
            int lastY = PROPORTION * (MAX_BYTE - (xValues[xValues.length - 1] & 0xFF));
            int lastX = PROPORTION * (MAX_BYTE - (yValues[yValues.length - 1] & 0xFF));
            startPoint.set(lastX, lastY);
        }
        // The finished strokes are copied into contoursBitmap; with drawBorder set, ContourBuilder
        // processes that copy and its getContours result replaces it.
        if (count > 0 && drawBuffer != null) {
            contoursBitmap = drawBuffer.copy(Bitmap.Config.ARGB_8888, true);
            if (drawBorder) {
                contoursProcessor.drawContours(contoursBitmap, null, 1);
                applyContourResult();
            }
        }
        refreshView();
    }

    /**
     * 设置Marker.
     *
     * @param show true(show marker) false(hide marker)
     * @param x    x
     * @param y    y
     */
    public void setMarkerPoint(boolean show, int x, int y) {
        // x and y are bitmap coordinates; as with setPointer, only values above bufferSize are
        // rejected.
        if (show) {
            if (x > bufferSize || y > bufferSize) {
                return;
            }
            markerPoint = new Point();
            markerPoint.set(x, y);
        } else {
            markerPoint = null;
        }
        refreshView();
    }

    /**
     * encodedX and encodedY are Base64 byte arrays for x and y; if decoding fails both stay empty
     * and the empty branch below runs.
     */
    public void setData(ShapeConfig config) {
        byte[] xValues = new byte[0];
        byte[] yValues = new byte[0];
        try {
            xValues = Base64.decode(config.getEncodedX(), Base64.DEFAULT);
            yValues = Base64.decode(config.getEncodedY(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // count is the decoded x length; a length mismatch with y returns before anything is
        // cleared.
        int count = xValues.length;
        pointNum = count;
        if (xValues == null || yValues == null || xValues.length != yValues.length) {
            return;
        }

        resetContours();
        if (count <= 0) {
            // clearData also drops the laser track and sets pointNum to 0, unlike the non-empty
            // path.
            clearData();
            // With no path, a disabled config with indices still shows a start point: index 0
            // feeds buffer y and index 1 buffer x, e.g. [55, 155] gives (800, 1600). The indices
            // are not masked, so values above 255 give negative coordinates.
            if (!config.isEnabled() && config.getIndices() != null) {
                startPoint = new Point();
                List<Integer> list = config.getIndices();
                int x = PROPORTION * (MAX_BYTE - list.get(0));
                int y = PROPORTION * (MAX_BYTE - list.get(1));
                startPoint.set(y, x);
                refreshView();
            }
            return;
        }

        startPoint = new Point();
        int prevX;
        int prevY;
        int currX;
        int currY;
        // Unlike setGyroData, a failing segment is printed and the loop goes on with the next one.
        for (int index = 1; index < count; index++) {
            try {
                prevX = PROPORTION * (MAX_BYTE - (yValues[index - 1] & 0xFF));
                prevY = PROPORTION * (MAX_BYTE - (xValues[index - 1] & 0xFF));
                currX = PROPORTION * (MAX_BYTE - (yValues[index] & 0xFF));
                currY = PROPORTION * (MAX_BYTE - (xValues[index] & 0xFF));

                if (count == 1) {
                    firstPoint.x = prevX;
                    firstPoint.y = prevY;
                } else {
                    if (index == count - 1) {
                        firstPoint.x = currX;
                        firstPoint.y = currY;
                    }
                }

                if (prevX == currX && prevY == currY) {
                    bufferCanvas.drawCircle(prevX, prevY, 4f, strokePaint);
                } else {
                    bufferCanvas.drawLine(prevX, prevY, currX, currY, strokePaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A disabled config with indices places the start point from the indices as in the empty
        // branch; otherwise it is the last decoded point.
        if (!config.isEnabled() && config.getIndices() != null) {
            List<Integer> list = config.getIndices();
            int x = PROPORTION * (MAX_BYTE - list.get(0));
            int y = PROPORTION * (MAX_BYTE - list.get(1));
            startPoint.set(y, x);
        } else {
            int lastY = PROPORTION * (MAX_BYTE - (xValues[xValues.length - 1] & 0xFF));
            int lastX = PROPORTION * (MAX_BYTE - (yValues[yValues.length - 1] & 0xFF));
            startPoint.set(lastX, lastY);
        }
        if (count > 0 && drawBuffer != null) {
            contoursBitmap = drawBuffer.copy(Bitmap.Config.ARGB_8888, true);
            if (drawBorder) {
                contoursProcessor.drawContours(contoursBitmap, null, 1);
                applyContourResult();
            }
        }
        refreshView();
    }

    /**
     * Accepts only a track with non-empty x and y arrays; anything else clears the laser overlay.
     * The point path is left untouched.
     */
    public void setData(Track data) {
        if (data != null && data.getPointX() != null && data.getPointY() != null
                && data.getPointX().length != 0 && data.getPointY().length != 0) {
            laserData = data;
        } else {
            laserData = null;
        }
        refreshView();
    }

    public void setIfDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    /**
     * Frees the image, offscreen buffer and contour bitmap; nothing here reallocates the buffer,
     * so later stroke passes have no canvas to draw on.
     */
    public void release() {
        setImageResource(0);
        setImageDrawable(null);
        if (drawBuffer != null && !drawBuffer.isRecycled()) {
            bufferCanvas = null;
            drawBuffer.recycle();
            drawBuffer = null;
        }
        if (contoursBitmap != null && !contoursBitmap.isRecycled()) {
            contoursBitmap.recycle();
            contoursBitmap = null;
        }
    }

    public void clearData() {
        resetContours();
        pointNum = 0;
        laserData = null;
        refreshView();
    }

    public boolean isBufferReady() {
        return bufferReady;
    }

    /**
     * Fraction of the current period taken from the wall clock, in [0, 1); e.g. 2500 ms with
     * duration 2000 gives 500 / 2000 = 0.25.
     */
    private float getPhase(long duration) {
        return (float) (System.currentTimeMillis() % duration) / (float) duration;
    }

    /**
     * Triangle wave |1 - 2p|: 1 at the period start, 0 halfway and back towards 1; phase 0.25
     * gives 0.5.
     */
    private float getPulseScale(long duration) {
        float phase = getPhase(duration);
        return Math.abs((1.0f - phase * 2));
    }

    private void drawPointer(Canvas canvas, Point point) {
        fillPaint.setAlpha(MAX_BYTE);
        canvas.drawBitmap(chargeBitmap, point.x - chargeBitmap.getWidth() / 2,
                point.y - chargeBitmap.getHeight() / 2, fillPaint);
    }

    /**
     * Halo around the start point.
     */
    private void drawHalo(Canvas canvas, PointF point, int color) {
        // The radius swings between radius and twice radius; scale 0.5 with a 12 px radius gives
        // 18 px, drawn at alpha 102 (40%).
        float scale = getPulseScale(pulsePeriod);
        fillPaint.setColor(color);
        fillPaint.setAlpha(overlayAlpha);
        canvas.drawCircle(point.x, point.y, radius + radius * scale, fillPaint);
    }

    private void drawDot(Canvas canvas, PointF point, int color) {
        fillPaint.setColor(color);
        canvas.drawCircle(point.x, point.y, radius, fillPaint);
    }

    /**
     * Map point markers
     */
    private void drawMarker(Canvas canvas, PointF point) {
        fillPaint.setAlpha(MAX_BYTE);
        ringPaint.setAlpha(MAX_BYTE);
        canvas.drawBitmap(positioningBitmap, point.x - positioningBitmap.getWidth() / 2,
                point.y - positioningBitmap.getHeight() / 2, fillPaint);
        // rings runs from 0 to 2 over 1500 ms. Up to 1, the first oval grows from the point to
        // half the icon width by a sixth of its height and fades from alpha 255 to 192; after that
        // it stays full size at alpha 127.
        float rings = getPhase(1500) * 2f;
        float cx = point.x;
        // Rings are centered on the icon's bottom edge, not its middle.
        float cy = point.y + positioningBitmap.getHeight() / 2;

        int width = positioningBitmap.getWidth();
        int height = positioningBitmap.getHeight();

        float offsetX_max = width / 2;
        float offsetY_max = height / 6;
        float offsetX_min = width / 2;
        float offsetY_min = height / 6;
        int ringAlpha = MAX_BYTE;
        // First ring
        if (rings <= 1.0f) {
            ringAlpha = MAX_BYTE - (int) ((rings * 127.0f) / 2.0f);
            offsetX_max = offsetX_max * rings;
            offsetY_max = offsetY_max * rings;
            ringPaint.setAlpha(ringAlpha);
            canvas.drawOval(new RectF(cx - offsetX_max, cy - offsetY_max, cx + offsetX_max, cy + offsetY_max), ringPaint);
        } else {
            ringPaint.setAlpha(127);
            canvas.drawOval(new RectF(cx - offsetX_min, cy - offsetY_min, cx + offsetX_min, cy + offsetY_min), ringPaint);
        }

        // Second ring
        if (rings >= 1.0f && rings <= 2.0f) {
            ringAlpha = MAX_BYTE - (int) ((rings - 1.0f) * 127.0f);
            offsetX_max = (width / 4) * rings;
            offsetY_max = (height / 12) * rings;
            ringPaint.setAlpha(ringAlpha);
            canvas.drawOval(new RectF(cx - offsetX_max, cy - offsetY_max, cx + offsetX_max, cy + offsetY_max), ringPaint);
        }
    }

    /**
     * Reads ContourBuilder's result only after drawContours has run on the copy.
     */
    public void applyContourResult() {
        setContoursBitmap(contoursProcessor.getContours());
    }

    public void setContoursBitmap(Bitmap bitmap) {
        this.contoursBitmap = bitmap;
    }

    public Point getFirstPoint() {
        return firstPoint;
    }

    /**
     * Offset between the view center and firstPoint mapped into view space, with scale imageRect
     * width / 2048 and imageRect's origin. E.g. view width 1080, imageRect left 0 and width 1024
     * give scale 0.5, so firstPoint.x 1600 yields 540 - 800 - 0 = -260. A point at the origin
     * yields zeros; otherwise imageRect must already be set.
     */
    public float[] getMidpointDm() {
        if (firstPoint == null || (firstPoint.x == 0 && firstPoint.y == 0)) {
            return new float[]{0f, 0f};
        }
        float w = imageRect.width() / 2048f;
        return new float[]{
                getWidth() / 2 - firstPoint.x * w - imageRect.left,
                getHeight() / 2 - firstPoint.y * w - imageRect.top
        };
    }

    public int getProportion() {
        return PROPORTION;
    }

    public int getSide() {
        return bufferSize;
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setDisplayRect(RectF r, Matrix matrix) {
        if (imageRect == null) {
            imageRect = new RectF();
        }
        // r's values are copied into imageRect, so later changes to r don't reach it.
        imageRect.set(r);

        // An identity matrix is treated as null; displayMatrix.set(null) resets it to identity, so
        // both mean no transform.
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }

        // displayMatrix and its cached nine values change only when the new matrix differs.
        if (matrix == null && !this.displayMatrix.isIdentity() ||
                matrix != null && !this.displayMatrix.equals(matrix)) {
            this.displayMatrix.set(matrix);
            this.displayMatrix.getValues(this.matrixValues);
        }
        refreshView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Path, pointer and laser track are in bitmap coordinates and drawn through displayMatrix;
        // marker and start point are already in view coordinates and drawn after restore.
        canvas.save();// 保存当前画布状态
        canvas.concat(displayMatrix);// 应用矩阵变换到画布
        if (contoursBitmap != null) {
            canvas.drawBitmap(contoursBitmap, 0, 0, strokePaint);
        }

        if (pointerPoint != null) {
            drawPointer(canvas, pointerPoint);
        }

        if (laserData != null) {
            drawLaserTrack(canvas);
        }
        canvas.restore();// 恢复画布前一个状态

        // Draw the map marker
        if (markerPoint != null) {
            drawMarker(canvas, markerPointF);
            // The marker invalidates on its own only when there is no start point, since the start
            // point branch already invalidates every frame.
            if (startPoint == null) {
                invalidate();
            }
        }

        if (startPoint != null) {
            drawHalo(canvas, startPointF, 0xff62dcf6);
            drawDot(canvas, startPointF, 0xff8abadd);
            // Invalidating from onDraw keeps the halo pulsing frame after frame while a start
            // point is shown.
            invalidate();
        }
    }

    /**
     * Draws the track with the dashed paint using the same flip, scale and axis swap as the path;
     * mismatched lengths draw nothing, and any exception stops the remaining segments.
     */
    private void drawLaserTrack(Canvas canvas) {
        byte[] xValues = laserData.getPointX();
        byte[] yValues = laserData.getPointY();
        if (xValues.length != yValues.length) {
            return;
        }

        int prevY;
        int prevX;
        int currY;
        int currX;

        try {
            for (int index = 1; index < xValues.length; index++) {
                prevY = PROPORTION * (MAX_BYTE - (xValues[index - 1] & 0xFF));
                prevX = PROPORTION * (MAX_BYTE - (yValues[index - 1] & 0xFF));
                currY = PROPORTION * (MAX_BYTE - (xValues[index] & 0xFF));
                currX = PROPORTION * (MAX_BYTE - (yValues[index] & 0xFF));
                canvas.drawLine(prevX, prevY, currX, currY, dashPaint);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
