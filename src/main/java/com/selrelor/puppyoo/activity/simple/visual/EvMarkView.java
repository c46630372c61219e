/*
 * Renders a robot cleaning map on a zoomable PhotoView. drawGyroData decodes a Base64 bit mask of
 * marked cells into markBitmap, copies that into rawBitmap and draws the byte-coded trajectory
 * over it. ContourBuilder then turns the result into contoursBitmap, and a small mini-map is drawn
 * into mapBitmap at the same time. All large layers share one 2048-pixel square space in which a
 * byte value v lands at (255 - v) * 8. onDraw paints contours, charge mark and trace through the
 * matrix kept by onDisplayMatrixChanged, then the position marker and pulsing start dot at view
 * positions that updateMarkers precomputes.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;

import com.github.chrisbanes.photoview.OnDisplayMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.simple.gyro.CoordinateMapper;
import com.selrelor.puppyoo.model.GyroBean;

import app.core.robot.map.ContourBuilder;
import app.common.Logger;
import app.common.ModeUtil;

import org.opencv.core.Scalar;

/**
 * 在地图上绘制清扫轨迹、限位标记、充电座及定位标记。
 */
public class EvMarkView extends PhotoView implements OnDisplayMatrixChangedListener {
    /**
     * Coordinates are flipped against this value, so byte 0 lands at 255 * 8 = 2040 and byte 255
     * at 0.
     */
    public static final int MAX_BYTE = 255;

    //region fields
    private boolean ready;
    /**
     * fillPaint is shared by the pulse ring, the start dot and both bitmap marks; each sets its
     * own color or alpha before drawing, so any setting not made there carries over from the
     * previous draw.
     */
    private Paint fillPaint = new Paint(), strokePaint = new Paint(), pointPaint = new Paint(), dashPaint = new Paint(), linePaint = new Paint();
    private Canvas rawCanvas, mapCanvas, markCanvas;
    /**
     * markBitmap holds the mask marks, rawBitmap a copy of them with the trajectory added,
     * contoursBitmap what onDraw shows, and mapBitmap the mini-map at one pixel per byte step.
     */
    private Bitmap mapBitmap, rawBitmap, contoursBitmap, markBitmap;
    /**
     * View-space positions that updateMarkers fills from startPoint and positionPoint; onDraw
     * reads these rather than the Points.
     */
    private PointF startPointF = new PointF(), spareF = new PointF(), positionPointF = new PointF();
    private Point startPoint, positionPoint, chargePoint;
    private RectF imageRect;
    private float baseRadius;
    private float offsetY;
    private Track trace;
    private Bitmap chargeBitmap;
    private Bitmap positionBitmap;
    private Matrix transform = new Matrix();
    /**
     * Pulse cycle of the start ring in milliseconds.
     */
    private long period = 2000;
    private Scalar borderColor;
    private float[] matrixValues = new float[9];
    private ContourBuilder contourMaker;
    private final int SIDE_SIZE = 2048;//轮廓bitmap尺寸
    /**
     * Ring alpha out of 255, about 40 percent.
     */
    private final int RING_ALPHA = 102;
    private int clearTime = 0;
    private int cleanArea = 0;
    /**
     * Pixels per byte step: 255 * 8 = 2040 fits inside SIDE_SIZE.
     */
    private final int proportion = 8;
    private int pointNum;
    /**
     * Highest segment index that drawGyroData copies into the mini-map; in track mode it keeps its
     * earlier value unless the data is pushed.
     */
    private int drawLimit;
    /**
     * Latest counted point (array index pointNum - 1) in 2048 space; getFirstPoint hands out this
     * same instance.
     */
    private Point firstPoint = new Point();
    private final int strokeWidthUnit = 16;
    /**
     * Point count of the last mask drawn, used to skip redrawing an unchanged mask on
     * non-initiative calls.
     */
    private int lastPointCount;
    //endregion

    //region constructor
    public EvMarkView(Context context) {
        super(context);
        initPaints();
    }

    public EvMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public EvMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }
    //endregion

    //region methods public
    @Override
    public void onDisplayMatrixChanged(RectF rect, Matrix matrix) {
        // Keeps the displayed image rectangle and copies the display matrix into transform only
        // when it differs, treating an identity matrix as null; Matrix.set(null) resets transform
        // to identity. onDraw concatenates transform, so contours, charge mark and trace follow
        // zoom and pan.
        if (imageRect == null) imageRect = new RectF();
        imageRect.set(rect);
        if (matrix != null && matrix.isIdentity()) matrix = null;
        if ((matrix == null && !transform.isIdentity())
                || (matrix != null && !transform.equals(matrix))) {
            transform.set(matrix);
            transform.getValues(matrixValues);
        }
        updateMarkers();
    }

    /**
     * 释放bitmap缓存
     */
    public void releaseBitmaps() {
        // The shown image is detached before recycling; raw, contour and mark bitmaps are recycled
        // and their canvases dropped, while mapBitmap and mapCanvas are left as they are.
        setImageResource(0);
        setImageDrawable(null);
        if (rawBitmap != null && !rawBitmap.isRecycled()) {
            rawCanvas = null;
            rawBitmap.recycle();
            rawBitmap = null;
        }
        if (contoursBitmap != null && !contoursBitmap.isRecycled()) {
            contoursBitmap.recycle();
            contoursBitmap = null;
        }
        if (markBitmap != null && !markBitmap.isRecycled()) {
            markCanvas = null;
            markBitmap.recycle();
            markBitmap = null;
        }
    }

    /**
     * 重置rawBitmap、contoursBitmap,并重置startPoint。
     */
    public void reset() {
        // Clears the raw and mini-map layers, shows a blank contour copy, drops startPoint (when
        // the raw canvas exists) and the trace, then remaps markers.
        resetContours();
        pointNum = 0;
        trace = null;
        updateMarkers();
    }

    public boolean isReady() {
        return ready;
    }

    public int getCleanArea() {
        return cleanArea;
    }

    public int getClearTime() {
        return clearTime;
    }

    /**
     * 生成contoursBitmap
     */
    public void applyContourResult() {
        setContoursBitmap(contourMaker.getContours());
    }

    public Point getFirstPoint() {
        return firstPoint;
    }

    public Bitmap getMapBitmap() {
        return mapBitmap;
    }

    /**
     * 计算起始点相对视图中心的偏移
     *
     * @return 偏移量 {x, y}
     */
    public float[] getMidpointDm() {
        // Returns the pan that brings firstPoint to the view centre; a point at the origin counts
        // as unset and yields {0, 0}. imageRect must already have been set by
        // onDisplayMatrixChanged.
        float ret[] = {0, 0};
        if (firstPoint == null) {
            return ret;
        }
        if (firstPoint.x == 0 && firstPoint.y == 0) {
            return ret;
        }

        //大图与屏幕的比例
        float scale = imageRect.width() / SIDE_SIZE;
        // Example: view 1080 wide, image rect 1024 wide at left 28, firstPoint.x 1000 gives scale
        // 0.5 and offset 540 - 500 - 28 = 12.
        ret[0] = getWidth() / 2 - firstPoint.x * scale - imageRect.left;
        ret[1] = getHeight() / 2 - firstPoint.y * scale - imageRect.top;
        return ret;
    }

    public int getPointNum() {
        return pointNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing between save and restore is in 2048 bitmap space and follows transform; the
        // marks after restore use view coordinates prepared by updateMarkers.
        canvas.save();
        canvas.concat(transform);
        //draw image content
        if (contoursBitmap != null) {
            canvas.drawBitmap(contoursBitmap, 0, 0, strokePaint);
        }
        if (chargePoint != null) {
            drawChargeMark(canvas, chargePoint);
        }
        if (trace != null) {
            drawTrace(canvas);
        }
        canvas.restore();
        //draw position mark
        if (positionPoint != null) {
            // Guarded by positionPoint but drawn at positionPointF, which already includes the
            // upward offsetY lift.
            drawPositionMark(canvas, positionPointF);
        }
        if (startPoint != null) {
            drawPulseRing(canvas, startPointF, 0xFF62DCF6);//fill
            drawDot(canvas, startPointF, 0xFF23FFFF);
            // Asking for another frame on each draw keeps the pulse ring animating for as long as
            // a start point exists.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBorderColor(Scalar borderColor) {
        this.borderColor = borderColor;
    }

    public void setContoursBitmap(Bitmap contoursBitmap) {
        this.contoursBitmap = contoursBitmap;
    }

    public void setIfDrawBorder(boolean ifDrawBorder) {
        this.ifDrawBorder = ifDrawBorder;
    }

    /**
     * 根据设备位置显示定位标记
     *
     * @param isVisible 是否显示
     * @param x         绝对坐标系
     * @param y         绝对坐标系
     */
    public void setPositionPoint(boolean isVisible, int x, int y) {
        if (isVisible) {
            // Only values above SIDE_SIZE are rejected; the earlier marker then stays and no
            // redraw is requested.
            if (x > SIDE_SIZE || y > SIDE_SIZE) return;
            positionPoint = new Point();
            positionPoint.set(x, y);
        } else {
            positionPoint = null;
        }
        updateMarkers();
    }

    /**
     * 设置充电座标记位置
     *
     * @param isVisible 是否显示
     * @param x         绝对坐标系
     * @param y         绝对坐标系
     */
    public void setChargePoint(boolean isVisible, int x, int y) {
        if (isVisible) {
            // Same bound as setPositionPoint; this point is drawn in 2048 space through transform,
            // centred on the half-size charge bitmap.
            if (x > SIDE_SIZE || y > SIDE_SIZE) return;
            chargePoint = new Point();
            chargePoint.set(x, y);
        } else {
            chargePoint = null;
        }
        updateMarkers();
    }

    public int getProportion() {
        return proportion;
    }

    public int getSide() {
        return SIDE_SIZE;
    }

    //endregion
    //region methods private

    /**
     * 脉冲半径的缩放系数
     */
    private float getPulseFactor(long period) {
        // The phase runs from 0 to 1 over the period, so the factor falls from 1 to 0 at half
        // period and rises back; at 500 ms of 2000 it is |1 - 0.5| = 0.5.
        return Math.abs(1 - 2f * getPhase(period));
    }

    /**
     * 绘制图片脉冲点
     */
    private void drawPulseRing(Canvas canvas, PointF pointF, int colorRing) {
        float factor = getPulseFactor(period);
        fillPaint.setColor(colorRing);
        fillPaint.setAlpha(RING_ALPHA);
        // Radius swings between baseRadius and twice that; a factor of 0.5 gives 1.5 * baseRadius.
        canvas.drawCircle(pointF.x, pointF.y, baseRadius + factor * baseRadius, fillPaint);
    }

    private void drawTrace(Canvas canvas) {
        byte[] x = trace.getPointX();
        byte[] y = trace.getPointY();
        // Joins consecutive points with the dashed paint using the same flip and scale as
        // drawGyroData, x bytes giving canvas y and y bytes canvas x. Unequal arrays draw nothing,
        // and any exception ends the loop silently.
        if (x.length != y.length) return;
        try {
            for (int i = 1; i < x.length; i++) {
                int startY = (MAX_BYTE - (x[i - 1] & 0xff)) * proportion;
                int startX = (MAX_BYTE - (y[i - 1] & 0xff)) * proportion;
                int endY = (MAX_BYTE - (x[i] & 0xff)) * proportion;
                int endX = (MAX_BYTE - (y[i] & 0xff)) * proportion;
                canvas.drawLine(startX, startY, endX, endY, dashPaint);
            }
        } catch (Exception e) {
        }
    }

    /**
     * returns a number between [0, 1]
     */
    private float getPhase(long cyc) {
        // Wall-clock time modulo the cycle, so the result lies in [0, 1).
        return (System.currentTimeMillis() % cyc) / (float) cyc;
    }

    /**
     * @param canvas
     * @param cp     绝对坐标系
     */
    private void drawChargeMark(Canvas canvas, Point cp) {
        fillPaint.setAlpha(255);
        // Centres the bitmap on the point by subtracting half its width and height.
        canvas.drawBitmap(chargeBitmap, cp.x - chargeBitmap.getWidth() / 2, cp.y - chargeBitmap.getHeight() / 2, fillPaint);
    }

    /**
     * @param canvas
     * @param positionPointF 绝对坐标系
     */
    private void drawPositionMark(Canvas canvas, PointF positionPointF) {
        fillPaint.setAlpha(255);
        canvas.drawBitmap(positionBitmap, positionPointF.x - positionBitmap.getWidth() / 2, positionPointF.y - positionBitmap.getHeight() / 2, fillPaint);
    }

    /**
     * @param canvas
     * @param pointF 相对坐标系
     * @param color
     */
    private void drawDot(Canvas canvas, PointF pointF, int color) {
        fillPaint.setColor(color);
        canvas.drawCircle(pointF.x, pointF.y, baseRadius, fillPaint);
    }

    /**
     * 初始化paint、bitmap及canvas
     */
    private void initPaints() {
        // Marker sizes scale with density: a 4 dp dot radius and a 9 dp lift for the position
        // marker.
        baseRadius = 4 * getResources().getDisplayMetrics().density;
        offsetY = 9 * getResources().getDisplayMetrics().density;
        // These colors carry zero alpha, so the setAlpha(255) that follows is what makes them
        // opaque; 0x5BABFD becomes 0xFF5BABFD.
        strokePaint.setColor(0x5BABFD);
        strokePaint.setStrokeWidth(strokeWidthUnit);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAlpha(255);
        linePaint.setColor(0x5BABFD);
        linePaint.setStrokeWidth(strokeWidthUnit);
        // With the BUTT cap, drawPoint in loadMarkData paints a square, while strokePaint's ROUND
        // cap gives rounded ends.
        linePaint.setStrokeCap(Paint.Cap.BUTT);
        linePaint.setAlpha(255);
        pointPaint.setColor(0xFFFFFF);
        pointPaint.setStrokeWidth(0);
        pointPaint.setAlpha(255);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        dashPaint.setColor(0xEECA6A);
        dashPaint.setStrokeWidth(1);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAlpha(255);
        //setting只是表面的点和线间隔，而offSet才是实际开始的偏移量;
        dashPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        final Bitmap chargeSrcBmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_visual_charge);
        Matrix matrix = new Matrix();
        // The charge icon is kept at half its resource size.
        matrix.postScale(0.5f, 0.5f);
        chargeBitmap = Bitmap.createBitmap(chargeSrcBmp, 0, 0, chargeSrcBmp.getWidth(), chargeSrcBmp.getHeight(), matrix, true);
        positionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_positioning);
        // Canvases are bound only when allocation succeeded; otherwise they stay null and
        // resetContours and clearMarkCanvas skip them.
        allocateBitmaps();
        contourMaker = new ContourBuilder(getContext());
        if (ready) {
            rawCanvas = new Canvas(rawBitmap);
            mapCanvas = new Canvas(mapBitmap);
            markCanvas = new Canvas(markBitmap);
        }
    }

    /**
     * 分配位图缓存空间
     *
     * @return 是否分配成功
     */
    private boolean allocateBitmaps() {
        try {
            if (markBitmap != null && !markBitmap.isRecycled()) {
                markBitmap.recycle();
                markBitmap = null;
            }
            if (mapBitmap != null && !mapBitmap.isRecycled()) {
                mapBitmap.recycle();
                mapBitmap = null;
            }
            // Each ARGB_8888 square takes 2048 * 2048 * 4 = 16 MiB, and rawBitmap is a second one;
            // mapBitmap is 257 pixels square so mini coordinates 0..255 fit. Running out of memory
            // releases what was made and marks the view not ready.
            markBitmap = Bitmap.createBitmap(SIDE_SIZE, SIDE_SIZE, Bitmap.Config.ARGB_8888);
            rawBitmap = markBitmap.copy(Bitmap.Config.ARGB_8888, true);
            mapBitmap = Bitmap.createBitmap(SIDE_SIZE / proportion + 1, SIDE_SIZE / proportion + 1, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            releaseBitmaps();
            ready = false;
            return false;
        }
        ready = true;
        return true;
    }

    /**
     * 重置contoursBitmap
     */
    private void resetContours() {
        if (rawCanvas != null && rawBitmap != null) {
            // Clears the raw layer and shows a blank copy of it as the contours.
            rawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            contoursBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true);
            startPoint = null;
        }
        if (mapCanvas != null) {
            mapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * 重置mark、map
     */
    private void clearMarkCanvas() {
        if (markCanvas != null && markBitmap != null) {
            markCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        if (mapCanvas != null) {
            mapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    private boolean ifDrawBorder = true;

    /**
     * 根据限位标记byte流绘制到画布；
     */
    private void loadMarkData(LaserParams laserParams, boolean ifInitiative) {
        // A missing mask clears the marks. Without ifInitiative, a point count equal to the last
        // one counts as unchanged and is skipped; the count is recorded before the cells are
        // validated.
        if (laserParams == null || TextUtils.isEmpty(laserParams.getMask())) {
            clearMarkCanvas();
            return;
        }
        if (!ifInitiative && laserParams.getPointCount() == lastPointCount) {
            return;
        }
        lastPointCount = laserParams.getPointCount();
        int[] startCell = laserParams.getStartCell();
        int[] endCell = laserParams.getEndCell();
        // Both cell arrays need x and y entries, and a zero point count means no marks.
        if (startCell == null || endCell == null || startCell.length < 2 || endCell.length < 2 || laserParams.getPointCount() == 0) {
            clearMarkCanvas();
            return;
        }
        byte[] allBytes = new byte[0];
        try {
            // Marks are cleared only after a successful decode; a decode failure leaves allBytes
            // empty and the earlier marks stay on the canvas.
            allBytes = Base64.decode(laserParams.getMask(), Base64.DEFAULT);
            clearMarkCanvas();
        } catch (Exception e) {
            Logger.log("look----", "--非法参数--");
            e.printStackTrace();
        }
        // The width and height of the marked area are the inclusive spans between the two index
        // arrays. A span of 10..33 gives 24 cells, which is 3 bytes per row; a row of 6 cells
        // still takes one byte.
        int xLength = endCell[0] - startCell[0] + 1;
        int yLength = endCell[1] - startCell[1] + 1;
        int bytesPerRow = (xLength + 7) / 8;
        int row = 0;
        for (int i = 0; i < allBytes.length; i++) {
            try {
                // Each run of bytesPerRow bytes starts a new row.
                if (i > 0 && i % bytesPerRow == 0) {
                    row++;
                }
                int b = allBytes[i] & 0xff;
                for (int j = 0; j < 8; j++) {
                    // Bits are read most significant first, row by row, with bytesPerRow bytes per
                    // row. Bit j of byte i is column j + (i - row * bytesPerRow) * 8 of the current
                    // row. The column becomes canvas y and the row becomes canvas x, each flipped
                    // against 255 and scaled by 8. With bytesPerRow 3, byte 4 bit 2 is row 1,
                    // column 10.
                    if (((b >> (7 - j)) % 2) == 1) {
                        //extract x
                        int y = ((MAX_BYTE - (startCell[0] + j + (i - row * bytesPerRow) * 8))) * 8;
                        //extract y
                        int x = (MAX_BYTE - (startCell[1] + row)) * 8;

                        // Neighbour tests read the same bit one row above and below and the bits
                        // just before and after, crossing into the adjacent byte at j 0 and 7;
                        // reads outside the array are caught and count as empty.
                        boolean inUpperLine = isBitInUpRow(allBytes, i, bytesPerRow, j);
                        boolean inDownLine = isBitInDownRow(allBytes, i, bytesPerRow, j);
                        boolean inPrevByte = isBitInPrevByte(allBytes, i, bytesPerRow, j);
                        boolean inNextByte = isBitInNextByte(allBytes, i, bytesPerRow, j);

                        // The seven cases reduce to (prev and next) or (up and down): a bit inside
                        // a straight run gets a square point, while run ends, corners and lone
                        // bits get a round dot of diameter strokeWidthUnit. In a row byte 0111
                        // 0000, bits 1 and 3 are round and bit 2 is square.
                        if ((!inUpperLine && !inDownLine && inPrevByte && inNextByte)
                                || (!inUpperLine && inDownLine && inPrevByte && inNextByte)
                                || (inUpperLine && !inDownLine && inPrevByte && inNextByte)
                                || (inUpperLine && inDownLine && !inPrevByte && !inNextByte)
                                || (inUpperLine && inDownLine && !inPrevByte && inNextByte)
                                || (inUpperLine && inDownLine && inPrevByte && !inNextByte)
                                || (inUpperLine && inDownLine && inPrevByte && inNextByte)
                                ) {
                            markCanvas.drawPoint(x, y, linePaint);
                        } else {
                            markCanvas.drawCircle(x, y, strokeWidthUnit / 2, strokePaint);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure inside one byte is logged and the loop moves on to the next byte.
                Logger.log("look----", "--解析异常--");
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断当前位的前一位是否被占用
     */
    private boolean isBitInPrevByte(byte[] allBytes, int i, int byteCount, int j) {
        try {
            // Tests bit j - 1 of byte i through the shift 8 - j, or for j 0 the lowest bit of byte
            // i - 1; at i 0 that read throws, is caught and yields false.
            if (j == 0) {
                int value = allBytes[i - 1] & 0xff;
                int target = (value >> (8 - (j + 8))) % 2;
                if (target == 1) {
                    return true;
                }
            } else {
                int value = allBytes[i] & 0xff;
                int target = (value >> (8 - j)) % 2;
                if (target == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前位的后一位是否被占用
     */
    private boolean isBitInNextByte(byte[] allBytes, int i, int byteCount, int j) {
        try {
            // Tests bit j + 1 of byte i through the shift 6 - j, or for j 7 the top bit of byte i
            // + 1; past the array end it yields false.
            if (j == 7) {
                int value = allBytes[i + 1] & 0xff;
                int target = (value >> 7) % 2;
                if (target == 1) {
                    return true;
                }
            } else {
                int value = allBytes[i] & 0xff;
                int target = (value >> (8 - (j + 2))) % 2;
                if (target == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //endregion

    //region method private 判断

    /**
     * 判断当前位的上行是否被占用
     */
    private boolean isBitInUpRow(byte[] allBytes, int i, int byteCount, int j) {
        try {
            // Same bit position byteCount bytes back, one row earlier; on the first row the
            // negative index is caught and yields false.
            int value = allBytes[i - byteCount] & 0xff;
            int target = (value >> (8 - (j + 1))) % 2;
            if (target == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前位的下行是否被占用
     */
    private boolean isBitInDownRow(byte[] allBytes, int i, int byteCount, int j) {
        try {
            // Same bit position byteCount bytes ahead, one row later; past the last byte it yields
            // false.
            int value = allBytes[i + byteCount] & 0xff;
            int target = (value >> (8 - (j + 1))) % 2;
            if (target == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 绘制动态路径
     */
    public void drawGyroData(GyroBean gyro, boolean ifPush, int mode, LaserParams laserParams) {
        // Marks are loaded first so that the copy into rawBitmap starts from them and the
        // trajectory is drawn on top.
        loadMarkData(laserParams, ifPush);
        if (gyro == null) {
            // A null gyro is replaced by a fresh bean before its arrays are read.
            gyro = new GyroBean();
        }
        byte x[] = gyro.getPointX();
        byte y[] = gyro.getPointY();
        pointNum = gyro.getPointNum();
        if (markBitmap == null) return;
        rawBitmap = markBitmap.copy(Bitmap.Config.ARGB_8888, true);
        //x, y can be null
        if (x == null || y == null || x.length != y.length || x.length == 0 || pointNum <= 0) {
            // With no usable points the contours show only the marks, still bordered when
            // ifDrawBorder is set.
            contoursBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (ifDrawBorder) {
                contourMaker.drawContours(contoursBitmap, borderColor, 1);
                applyContourResult();
            }
            updateMarkers();
            return;
        }
        // startPoint is set on every path that reaches here, so the later null check passes and
        // the pulsing dot appears at the last array point.
        startPoint = new Point();
        //更新小地图绘制上限及清扫时间
        if (!ModeUtil.isTrackMode(mode)) {
            drawLimit = pointNum;
            clearTime = gyro.getTime();
        }
        if (ifPush) {
            drawLimit = pointNum;
            clearTime = gyro.getTime();
        }
        // Drawing goes to a canvas on the fresh copy, so markBitmap itself is left unchanged.
        rawCanvas = new Canvas(rawBitmap);
        for (int i = 1; i < x.length; i++) {
            // Mini coordinates are the flipped bytes, 0..255, used directly on mapBitmap;
            // multiplying by proportion gives 2048 space, so byte 5 becomes 250 and then 2000.
            int miniStartX = (MAX_BYTE - (y[i - 1] & 0xff));
            int miniStartY = (MAX_BYTE - (x[i - 1] & 0xff));
            int miniEndX = (MAX_BYTE - (y[i] & 0xff));
            int miniEndY = (MAX_BYTE - (x[i] & 0xff));

            int startX = miniStartX * proportion;
            int startY = miniStartY * proportion;
            int endX = miniEndX * proportion;
            int endY = miniEndY * proportion;
            // With one counted point the first segment's start is kept; otherwise the end of
            // segment pointNum - 1, which is array point pointNum - 1, so pointNum 5 gives point
            // 4.
            if (pointNum == 1) {
                firstPoint.set(startX, startY);
            } else if (i == pointNum - 1) {
                firstPoint.set(endX, endY);
            }
            if (startX == endX && startY == endY) {//点位重复
                // A zero-length step becomes a radius-4 dot on the large map and a single pixel on
                // the mini-map.
                rawCanvas.drawCircle(startX, startY, 4, strokePaint);
                if (i <= drawLimit) {
                    mapCanvas.drawPoint(miniStartX, miniStartY, pointPaint);
                }
            } else {
                rawCanvas.drawLine(startX, startY, endX, endY, strokePaint);
                //画小地图
                if (i <= drawLimit) {
                    mapCanvas.drawLine(miniStartX, miniStartY, miniEndX, miniEndY, pointPaint);
                    mapCanvas.drawPoint(miniEndX, miniEndY, pointPaint);
                }
            }
        }
        if (startPoint != null) {
            startPoint.set((MAX_BYTE - (y[y.length - 1] & 0xff)) * proportion,
                    (MAX_BYTE - (x[x.length - 1] & 0xff)) * proportion);
        }
        if (pointNum > 0) {
            contoursBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // applyContourResult then replaces contoursBitmap with the builder's result.
            if (ifDrawBorder) {
                contourMaker.drawContours(contoursBitmap, borderColor, 1);
                applyContourResult();
            }
        }
        updateMarkers();
    }

    /**
     * 更新绘制图片的各个点位
     */
    private void updateMarkers() {
        // Software layer while a trace is set, hardware otherwise, with dashPaint as the layer
        // paint.
        setLayerType(trace != null ? LAYER_TYPE_SOFTWARE : LAYER_TYPE_HARDWARE, dashPaint);
        if (startPoint != null && imageRect != null)
            CoordinateMapper.mapPoint(imageRect, SIDE_SIZE, SIDE_SIZE, startPoint, startPointF, 0.5f, 0.5f);
        if (positionPoint != null && imageRect != null) {
            CoordinateMapper.mapPoint(imageRect, SIDE_SIZE, SIDE_SIZE, positionPoint, positionPointF, 0.5f, 0.5f);
            // Lifts the position marker by offsetY so its bitmap sits above the point.
            positionPointF.set(positionPointF.x, positionPointF.y - offsetY);
        }
        invalidate();
    }

    //endregion

}
