/*
 * Draws a robot map overlay on a zoomable PhotoView. setData(MarkInfo) decodes packed 2-bit cells
 * into a 2048-pixel grid bitmap, draws the trail on a copy, and passes that copy to a
 * ContourBuilder whose result is what onDraw paints. Map, trail and laser points are cells shifted
 * by the centring origin and the indices offset, then multiplied by 4. Each display-matrix change
 * is cached, and updateOverlay maps the trail end and positioning marker into screen space. onDraw
 * paints map content under the cached matrix, then the animated markers in screen space,
 * invalidating itself while they are shown.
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

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.OnDisplayMatrixChangedListener;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.simple.gyro.CoordinateMapper;

import app.core.robot.map.ContourBuilder;

import app.common.Logger;

import java.util.List;

/**
 * 激光标记层
 */
public class LaserMarkView extends PhotoView implements OnDisplayMatrixChangedListener, ValueListener {

    /**
     * Side in pixels of the grid, trail and contour bitmaps; the setters and CoordinateMapper take
     * positions in this space.
     */
    private static final int canvasSize = 2048;
    // 指定透明度为 40%
    private static final int circleAlpha = 102;

    private Paint fillPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint dashPaint = new Paint();
    private Paint darkPaint = new Paint();
    private Paint lightPaint = new Paint();
    private Paint accentPaint = new Paint();
    private Paint strokePaint = new Paint();
    private float dotRadius;   // 将在 initResources 中初始化
    private PointF trailPoint = new PointF();
    private PointF tempPoint = new PointF();
    private PointF positioningPos = new PointF();
    private float markerOffset;  // 将在 initResources 中初始化
    /**
     * Length of one pulse cycle of the trail-end dot; see pulseFactor.
     */
    private long periodMillis = 2000; // 2秒循环

    private Bitmap chargeBitmap;
    private Bitmap positioningBitmap;

    /**
     * Last non-identity display matrix from PhotoView; onDraw concatenates it so that bitmaps
     * drawn in 2048 space follow zoom and pan.
     */
    private Matrix contentMatrix = new Matrix();
    private float[] matrixValues = new float[9];
    /**
     * Null until the first display-matrix callback, and updateOverlay maps no points while it is
     * null.
     */
    private RectF contentRect;

    private Track laserData;
    /**
     * Last trail point in 2048 canvas pixels; trailPoint holds its screen position, and a non-null
     * value keeps the pulse animation running.
     */
    private Point trailEndPoint;
    private Point positioningPoint;
    private Point chargePoint;
    /**
     * The same 4x factor as gridRatio, returned by getProportion.
     */
    private final int proportionFactor = 4;

    public LaserMarkView(Context context) {
        super(context);
        initResources();
    }

    public LaserMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public LaserMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        // Both sizes are dp converted to pixels, e.g. 4dp at density 3 gives a 12-pixel dot.
        dotRadius = 4 * getResources().getDisplayMetrics().density;
        markerOffset = 9 * getResources().getDisplayMetrics().density;

        // These colour literals have no alpha byte, so the setAlpha(255) after each one is what
        // makes the stroke opaque.
        linePaint.setColor(0xEAA2F3);
        linePaint.setStrokeWidth(4.0f);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAlpha(255);

        darkPaint.setColor(0x5BABFD);
        darkPaint.setStrokeWidth(4.0f);
        darkPaint.setStrokeCap(Paint.Cap.BUTT);
        darkPaint.setAlpha(255);

        lightPaint.setColor(0xE0ECF9);
        lightPaint.setStrokeWidth(4.0f);
        lightPaint.setStrokeCap(Paint.Cap.BUTT);
        lightPaint.setAlpha(255);

        accentPaint.setColor(0xEAA2F3);
        accentPaint.setStrokeWidth(4.0f);
        accentPaint.setStrokeCap(Paint.Cap.BUTT);
        accentPaint.setAlpha(255);

        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        dashPaint.setColor(0xEECA6A);
        dashPaint.setStrokeWidth(2f);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAlpha(255);
        dashPaint.setPathEffect(new DashPathEffect(
                new float[]{4, 4}, 0));

        // This colour is also set without alpha; drawPositioning sets the alpha before each use.
        strokePaint.setColor(0xFEF234);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(4f);
        strokePaint.setStyle(Paint.Style.STROKE);

        // 加载充电图标和定位图标
        // 充电图标，缩小一半
        Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.img_visual_charge);
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        chargeBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        // 定位图片
        positioningBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_positioning2);
        // Runs before contours is created. If it runs out of memory, bitmapsReady stays false, no
        // canvases are built and setData(MarkInfo) drops all map data.
        createBitmaps();
        contours = new ContourBuilder(getContext(), this);
        if (bitmapsReady) {
            lineCanvas = new Canvas(traceBitmap);
            mapCanvas = new Canvas(mapBitmap);
            gridCanvas = new Canvas(gridBitmap);
        }
    }

    private float phaseOf(long period) {
        // Wall-clock time modulo the period gives the position in the cycle, e.g. 1500 ms into a
        // 2000 ms period gives 0.75.
        long t = System.currentTimeMillis() % period;
        return (float) t / period; // 0.0 ~ 1.0
    }

    /**
     * Triangle wave: phase 0 gives 1, phase 0.5 gives 0 and phase 0.75 gives 0.5, so the pulse
     * shrinks to dotRadius mid-cycle and grows back to twice that.
     */
    private float pulseFactor(long period) {
        float phase = phaseOf(period); // 0~1
        // 最大放大 1.0 倍（2 * dotRadius），最小还是 dotRadius
        // 用三角波：放大再缩回
        return Math.abs(1f - 2f * phase); // 0~1
    }

    @Override
    public void onDisplayMatrixChanged(RectF rect, Matrix matrix) {
        if (null == contentRect) {
            contentRect = new RectF();
        }
        contentRect.set(rect);
        // An identity matrix is treated as no matrix, so the change test below only compares null
        // against an identity contentMatrix.
        if (null != matrix && matrix.isIdentity()) {
            matrix = null;
        }
        // Copies only on a real change; set(null) resets contentMatrix to identity, and
        // matrixValues is refreshed with it.
        if ((null == matrix && !contentMatrix.isIdentity())
                || (null != matrix && !contentMatrix.equals(matrix))) {
            contentMatrix.set(matrix);
            contentMatrix.getValues(matrixValues);
        }
        // Runs even when the matrix is unchanged, because contentRect may have moved.
        updateOverlay();
    }

    private void updateOverlay() {
        // Uses a software layer while a laser track is set and a hardware layer otherwise.
        setLayerType(null == laserData ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, dashPaint);
        if (trailEndPoint != null && null != contentRect) {
            // Converts the canvas-space trail end to screen space through the displayed content
            // rectangle, because onDraw draws the dot after the matrix is restored.
            CoordinateMapper.mapPoint(contentRect, canvasSize, canvasSize, trailEndPoint, trailPoint, .5f, .5f);
        }
        if (positioningPoint != null && null != contentRect) {
            // positioningPos is then lifted by markerOffset (9dp), so the marker image sits above
            // the target point.
            CoordinateMapper.mapPoint(contentRect, canvasSize, canvasSize, positioningPoint, positioningPos, .5f, .5f);
            // 向上偏移 markerOffset px
            positioningPos.set(positioningPos.x, positioningPos.y - markerOffset);
        }
        invalidate();
    }

    // ------- 充电站点 -------
    public void setChargePoint(boolean doDisplay, int x, int y) {
        if (doDisplay) {
            // Only values above 2048 are rejected; 2048 itself and negative values pass. A
            // rejected point keeps the previous one and triggers no redraw.
            if (x > canvasSize || y > canvasSize) {
                return;
            }
            chargePoint = new Point();
            chargePoint.set(x, y);
        } else {
            chargePoint = null;
        }
        updateOverlay();
    }

    // ------- 指定定位点 -------
    public void setPositioningPoint(boolean doDisplay, int x, int y) {
        // Same bounds rule as setChargePoint, but this point is drawn in screen space after
        // updateOverlay maps it.
        if (doDisplay) {
            if (x > canvasSize || y > canvasSize) {
                return;
            }
            this.positioningPoint = new Point();
            positioningPoint.set(x, y);
        } else {
            positioningPoint = null;
        }
        updateOverlay();
    }

    public void recycleBitmaps() {
        // 先清掉 Drawable 和 ImageView 内部自己拷贝的那份 Bitmap
        this.setImageResource(0);
        this.setImageDrawable(null);

        // 轨迹图与轮廓图
        if (null != traceBitmap) {
            if (!traceBitmap.isRecycled()) {
                // The canvas is dropped before recycling, so nothing draws into the freed bitmap.
                this.lineCanvas = null;
                traceBitmap.recycle();
                traceBitmap = null;
            }
        }
        if (null != contoursBitmap) {
            if (!contoursBitmap.isRecycled()) {
                contoursBitmap.recycle();
                contoursBitmap = null;
            }
        }
        // 网格图
        if (null != gridBitmap) {
            if (!gridBitmap.isRecycled()) {
                gridCanvas = null;
                gridBitmap.recycle();
                gridBitmap = null;
            }
        }
        // From here setData(MarkInfo) returns at once. createBitmaps is private and runs only from
        // initResources, so this instance decodes no map data again.
        bitmapsReady = false;
    }

    public boolean isBitmapsReady() {
        return bitmapsReady;
    }

    public void applyContourResult() {
        // Replaces the trail copy that onDraw would paint with the builder's result.
        setContoursBitmap(contours.getContours());
    }

    public int getSide() {
        return canvasSize;
    }

    public int getProportion() {
        return proportionFactor;
    }

    /**
     * Grid offset taken from the first two map indices and added to every trail and laser point.
     */
    int offsetX = 0, offsetY = 0;
    private Bitmap traceBitmap; //轨迹
    private Bitmap contoursBitmap; // 轮廓
    private ContourBuilder contours;
    public static final int GRID_SIZE = 511; // 像素块数
    /**
     * Each cell spans 4 pixels, so column 10 with origin 105 is drawn at x = 460.
     */
    private final int gridRatio = 4;
    private Bitmap gridBitmap; // 软件顶层网格，每单元放大4X，所以默认尺寸2048
    private Bitmap mapBitmap; // 地图位图，尺寸固定257
    private boolean drawBorder = true;
    /**
     * True only between a successful createBitmaps and recycleBitmaps.
     */
    private boolean bitmapsReady = false;
    private Canvas mapCanvas, lineCanvas, gridCanvas;
    /**
     * Rebuilt by onValueChanged as a rotation about the canvas centre (1024, 1024).
     */
    private Matrix rotationMatrix = new Matrix();
    /**
     * Centring shift in cells. It keeps its old value when a new width or height is out of range.
     */
    private Point mapOrigin = new Point();

    private void clearGrid() {
        if (gridCanvas != null && gridBitmap != null) {
            // CLEAR mode sets pixels to fully transparent instead of blending over them.
            gridCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    @Override
    public void onValueChanged(float value) {
        // Values of 0 and ±90 leave the previous rotation in place.
        if (value != 0 && value != -90 && value != 90) {
            float degrees = -value;
            // Angles between 45 and 90 degrees in either direction are folded by 90 into the ±45
            // range, e.g. value 60 gives -60, then 30.
            if (degrees > -90 && degrees < -45) {
                degrees = degrees + 90;
            } else if (degrees > 45 && degrees < 90) {
                degrees = degrees - 90;
            }
            Logger.debug("look-----", "degrees:" + degrees);
            rotationMatrix.reset();
            rotationMatrix.postRotate(degrees, canvasSize / 2, canvasSize / 2);
        }
    }

    private boolean createBitmaps() {
        try {
            if (gridBitmap != null && !gridBitmap.isRecycled()) {
                gridBitmap.recycle();
                gridBitmap = null;
            }
            if (mapBitmap != null && !mapBitmap.isRecycled()) {
                mapBitmap.recycle();
                mapBitmap = null;
            }
            gridBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
            // traceBitmap starts as a blank copy of the grid, and every setData copies it from
            // gridBitmap again.
            traceBitmap = gridBitmap.copy(Bitmap.Config.ARGB_8888, true);
            mapBitmap = Bitmap.createBitmap(257, 257, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            // On a memory failure all partly created bitmaps are released and the caller gets
            // false.
            recycleBitmaps();
            bitmapsReady = false;
            return false;
        }
        bitmapsReady = true;
        return true;
    }

    // 加载轮廓
    public void setContoursBitmap(Bitmap bitmap) {
        this.contoursBitmap = bitmap;
    }

    // 获取地图origin
    public Point getMapOrigin() {
        return mapOrigin;
    }

    // 获取地图位图
    public Bitmap getMapBitmap() {
        return mapBitmap;
    }

    public void setData(MarkInfo mapData) {
        // Map data that comes after the bitmaps were recycled is dropped.
        if (mapData == null || !bitmapsReady) {
            return;
        }
        int width = mapData.getWidth();
        int height = mapData.getHeight();
        // A map narrower than GRID_SIZE is centred, e.g. width 301 gives origin x = (511 - 301) /
        // 2 = 105.
        if (0 < width && width < GRID_SIZE)
            mapOrigin.x = (GRID_SIZE - width) / 2;
        if (0 < height && height < GRID_SIZE)
            mapOrigin.y = (GRID_SIZE - height) / 2;
        // With fewer than two indices, the previous offsets stay.
        if (mapData.getIndices() != null && mapData.getIndices().size() > 1) {
            offsetX = mapData.getIndices().get(0);
            offsetY = mapData.getIndices().get(1);
        }
        try {
            byte[] bytes = Base64.decode(mapData.getCells(), Base64.DEFAULT);
            // The grid is cleared only after decoding, so input that makes decode throw leaves the
            // previous cells in place.
            clearGrid();
            int x = 0;
            int y = 0;
            int digit;
            // 每个字节含 4 个 2 位的格子类型，高位在前
            for (byte aByte : bytes) {
                digit = aByte & 0xFF;
                for (int j = 0; j < 4; j++) {
                    // Shifts of 6, 4, 2 and 0 read the bit pairs high bits first. Masking keeps
                    // the byte at 0..255, so % 4 yields 0..3; e.g. 0x1B gives types 0, 1, 2, 3.
                    int type = (digit >> (6 - j * 2)) % 4;
                    // Type 0 uses darkPaint and type 1 uses lightPaint; types 2 and 3 leave the
                    // cell transparent.
                    if (type == 0) {
                        gridCanvas.drawPoint((mapOrigin.x + x) * gridRatio, (mapOrigin.y + y) * gridRatio, darkPaint);
                    } else if (type == 1) {
                        gridCanvas.drawPoint((mapOrigin.x + x) * gridRatio, (mapOrigin.y + y) * gridRatio, lightPaint);
                    }
                    x++;
                    // Cells fill row by row and wrap after width cells. With a width of 0 or less
                    // no wrap happens and every cell stays in row 0.
                    if (x == width) {
                        x = 0;
                        y++;
                    }
                }
            }
        } catch (Exception e) {
            Logger.info("look--66--", "--非法参数--");
            e.printStackTrace();
        }
        // The trail is drawn on a copy so that gridBitmap keeps only the cells. This copy runs
        // even when decoding failed, so bad cells data leaves a cleared or partial grid under the
        // trail.
        traceBitmap = gridBitmap.copy(Bitmap.Config.ARGB_8888, true);
        List<Double> xList = mapData.getXValues();
        List<Double> yList = mapData.getYValues();
        if (xList != null && yList != null &&
                xList.size() == yList.size()) {
            // A new canvas is needed because traceBitmap was just replaced.
            lineCanvas = new Canvas(traceBitmap);
            trailEndPoint = new Point();
            for (int i = 1; i < xList.size(); i++) {
                // Points are in cells and may be fractional; they are truncated after scaling,
                // e.g. x 10.5 with offset 3 and origin 105 gives 4 * 118.5 = 474.
                int startX = (int) (gridRatio * (xList.get(i - 1) + offsetX + mapOrigin.x));
                int startY = (int) (gridRatio * (yList.get(i - 1) + offsetY + mapOrigin.y));
                int endX = (int) (gridRatio * (xList.get(i) + offsetX + mapOrigin.x));
                int endY = (int) (gridRatio * (yList.get(i) + offsetY + mapOrigin.y));
                // Two consecutive points on the same pixel are drawn as a radius-2 circle.
                if (startX == endX && startY == endY) {
                    lineCanvas.drawCircle(startX, startY, 2.0F, linePaint);
                } else {
                    lineCanvas.drawLine(startX, startY, endX, endY, linePaint);
                }
            }
            // trailEndPoint was just created here, so only the size test matters; an empty list
            // leaves it at (0, 0).
            if (trailEndPoint != null && xList.size() > 0) {
                trailEndPoint.set(
                        (int) (gridRatio * (xList.get(xList.size() - 1) + offsetX + mapOrigin.x)),
                        (int) (gridRatio * (yList.get(yList.size() - 1) + offsetY + mapOrigin.y))
                );
            }
            // onDraw paints only contoursBitmap. If the x/y lists are missing or differ in size,
            // the previously shown image is kept. The builder outlines it and reports its tilt.
            contoursBitmap = traceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // With borders off, contoursBitmap stays the plain trail copy.
            if (drawBorder) {
                contours.drawContours(contoursBitmap, null, 1);
                applyContourResult();
            }
        }
        updateOverlay();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // Everything until restore is drawn in 2048 canvas space and follows the zoom.
        canvas.concat(contentMatrix);

        if (null != contoursBitmap) {
            canvas.drawBitmap(contoursBitmap, 0, 0, linePaint);
        }

        if (chargePoint != null) {
            // 画充电图标
            drawChargeIcon(canvas, chargePoint);
        }

        if (null != laserData) {
            drawLaserPath(canvas);
        }

        canvas.restore();

        // positioningPos was already mapped to screen space, so it is drawn after restore and
        // keeps its size at any zoom.
        if (null != positioningPoint) {
            // 画自定义 mark 图标
            drawPositioning(canvas, positioningPos);
            // When the trail dot is also shown, its branch below requests the next frame instead.
            if (trailEndPoint == null) {
                // 启动动画循环
                invalidate(); // 持续动画
            }
        }

        if (trailEndPoint != null) {
            drawPulseCircle(canvas, trailPoint, 0xFF62DCF6); // 淡青色大圆
            drawDot(canvas, trailPoint, 0xFF23FFFF);                 // 青色小圆点
            // Requesting another frame on every draw keeps the pulse moving while a trail end
            // exists.
            invalidate(); // 持续动画
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private void drawDot(Canvas canvas, PointF pt, int color) {
        fillPaint.setColor(color);
        canvas.drawCircle(pt.x, pt.y, dotRadius, fillPaint);
    }

    private void drawPulseCircle(Canvas canvas, PointF pt, int color) {
        // Radius is dotRadius times (1 + factor), e.g. factor 0.5 with a 12-pixel dotRadius gives
        // 18 pixels.
        float factor = pulseFactor(periodMillis);
        // 脉冲效果：半径从 1*dotRadius → 2*dotRadius
        float radius = dotRadius + factor * dotRadius; // 缩放比例可调
        // 设置透明度（0.4 * 255）
        fillPaint.setColor(color);
        // This alpha stays on fillPaint; the icon draws reset it to 255, and drawDot sets an
        // opaque colour.
        fillPaint.setAlpha(circleAlpha);
        // 画实心圆
        canvas.drawCircle(pt.x, pt.y, radius, fillPaint);
    }

    private void drawChargeIcon(Canvas canvas, Point point) {
        fillPaint.setAlpha(255);
        // Drawn inside the content matrix, so the point is in canvas pixels and the icon, centred
        // on it, scales with zoom.
        canvas.drawBitmap(chargeBitmap,
                point.x - chargeBitmap.getWidth() / 2,
                point.y - chargeBitmap.getHeight() / 2,
                fillPaint);
    }

    private void drawPositioning(Canvas canvas, PointF pos) {
        fillPaint.setAlpha(255);
        strokePaint.setAlpha(255);
        // 把图片贴在 (pos.x, pos.y) 上（居中）
        canvas.drawBitmap(positioningBitmap,
                pos.x - positioningBitmap.getWidth() / 2,
                pos.y - positioningBitmap.getHeight() / 2,
                fillPaint);

        // 水波纹第一层扩散椭圆框线
        long ringPeriodMillis = 1500; // 1.5秒循环
        // Doubled so that one 1.5-second cycle splits into a growing half and a holding half.
        float phase = phaseOf(ringPeriodMillis) * 2f; // 0~2
        float centerX = pos.x;
        // The ring centre is the bottom edge of the image, which is itself centred on pos.
        float centerY = pos.y + (positioningBitmap.getHeight() / 2); // 椭圆中心Y在图片底部
        int imgW = positioningBitmap.getWidth();
        int imgH = positioningBitmap.getHeight();
        // 画椭圆框线作为水波纹，大小随phase变化
        float left = centerX - imgW / 2, top = centerY - imgH / 6;
        float right = centerX + imgW / 2, bottom = centerY + imgH / 6;
        // 0~1范围内逐渐扩大，1~2保持最大
        if (phase <= 1f) {
            // Alpha falls from 255 to 192 as phase reaches 1, since 127 / 2 truncates to 63.
            strokePaint.setAlpha(255 - (int) (phase * 127 / 2)); // phase越大越透明
            float scale = phase; // 0~1，1时最大
            float rx = imgW / 2 * scale;
            float ry = imgH / 6 * scale;
            canvas.drawOval(new RectF(centerX - rx, centerY - ry, centerX + rx, centerY + ry), strokePaint);
        } else {
            // phase在1~2的时候，保持最大框线且较透明
            strokePaint.setAlpha(127);
            canvas.drawOval(new RectF(left, top, right, bottom), strokePaint);
        }

        // 第二个水波纹
        if (phase >= 1f && phase <= 2f) {
            strokePaint.setAlpha(255 - (int) ((phase - 1f) * 127)); // phase越大越透明
            float scale2 = phase; // 1~2映射到1~2
            float rx2 = imgW / 4 * scale2;
            float ry2 = imgH / 12 * scale2;
            canvas.drawOval(new RectF(centerX - rx2, centerY - ry2, centerX + rx2, centerY + ry2), strokePaint);
        }
    }

    private void drawLaserPath(Canvas canvas) {
        // Track points use the trail's cell units, offsets and 4x scale, and are drawn under the
        // content matrix with the dashed paint.
        int[] xArr = laserData.getPointXI();
        int[] yArr = laserData.getPointYI();
        // Arrays of different lengths draw nothing.
        if (xArr.length != yArr.length) {
            return;
        }
        for (int i = 1; i < xArr.length; i++) {
            try {
                canvas.drawLine((xArr[i - 1] + offsetX + mapOrigin.x) * gridRatio, (yArr[i - 1] + offsetY + mapOrigin.y) * gridRatio, (xArr[i] + offsetX + mapOrigin.x) * gridRatio,
                        (yArr[i] + offsetY + mapOrigin.y) * gridRatio, dashPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setData(Track data) {
        Logger.info("look---here---", "Track" + data);
        // A null track or empty point arrays clear the track, which also switches the layer back
        // to hardware.
        if (null == data || data.getPointXI() == null
                || data.getPointYI() == null ||
                data.getPointXI().length == 0 || data.getPointYI().length == 0) {
            laserData = null;
        } else {
            laserData = data;
        }
        updateOverlay();
    }

    public void setIfDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }
}
