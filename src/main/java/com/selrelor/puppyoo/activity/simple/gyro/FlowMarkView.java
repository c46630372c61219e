/*
 * Shows a built map over PhotoView. Both setData overloads convert data through MapBuilder at side
 * 2048, and applyResult paints obstacle then clean points into the 2048-square maskBitmap,
 * optionally outlines it through ContourBuilder, and shows it as contoursBitmap.
 * onDisplayMatrixChanged copies the displayed rect and matrix, then refreshOverlays converts the
 * robot point to view coordinates for onDraw. initPaints runs from every constructor and creates
 * the paints, bitmaps, canvases and a worker HandlerThread. onDetachedFromWindow quits that thread
 * and release recycles the bitmaps.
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
import com.selrelor.puppyoo.activity.simple.flowmap.MapBuildResult;
import com.selrelor.puppyoo.activity.simple.flowmap.MapBuilder;
import com.selrelor.puppyoo.activity.simple.flowmap.PacketIndexComparator;
import com.selrelor.puppyoo.model.FlowMapData;
import com.selrelor.puppyoo.model.ProMapData;
import app.core.robot.map.ContourBuilder;

import org.opencv.core.Scalar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the contour bitmap through the PhotoView display matrix, plus a robot dot in view
 * coordinates. onDisplayMatrixChanged() keeps both in step with zoom and pan.
 */
public class FlowMarkView extends PhotoView implements OnDisplayMatrixChangedListener {
    /**
     * Bitmap edge in pixels. It is passed to MapBuilder as the target size, so a flow map gets
     * proportion 2048 / 256 = 8.
     */
    public final int side = 2048;
    /**
     * Alpha used by drawPulse, about 40% opacity (102 / 255).
     */
    public final int pulseAlpha = 102;
    int mapSize = 256;
    Canvas mapCanvas;
    Rect currentRect = new Rect();
    private int thickness = 8;
    private boolean drawBorder = false;
    Paint strokePaint;
    private Paint fillPaint;
    Paint pointPaint;
    Canvas contoursCanvas;
    Bitmap maskBitmap;
    Bitmap contoursBitmap;
    /**
     * Replaced by each build result. applyResult uses it as stroke width, so each cell is drawn as
     * a proportion-sized square.
     */
    public int proportion = 8;
    private Handler workHandler;
    private HandlerThread workThread;
    List<FlowMapData.MapDataBean> mapData;
    private Bitmap chargeIcon;
    public long pulseDuration = 2000L;
    private float circleRadius;
    private float labelOffset;
    private ContourBuilder contoursBuilder;
    private int sampleCount;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the view.
     */
    Handler mainHandler = new Handler();
    Runnable refreshTask = new RefreshTask(this);
    private boolean loading = false;

    private Paint borderPaint;
    MapBuildListener mapBuildListener;
    private float[] edgePoints;
    /**
     * Robot position in bitmap pixels. A build result may set it to null, which onDraw and
     * refreshOverlays check.
     */
    PointF robotPoint = new PointF();
    /**
     * Robot position in view pixels, written by refreshOverlays and read by onDraw.
     */
    private PointF robotScreenPoint = new PointF();
    private PointF labelPoint = new PointF();
    private int spareColor = Color.CYAN;
    public int robotColor = 0xFFFF7F7F;
    public int pathColor = 0xFFFFC9C9;
    public int obstacleColor = 0xFFC77171;
    public int chargerColor = 0xFFFFFFD4;
    private boolean updateEdges = true;
    private int clearTime = 0;
    private RectF mapRect;
    private Point firstPoint = new Point();
    /**
     * Copy of the last non-identity display matrix. Identity means the bitmap is drawn unscaled at
     * the view origin.
     */
    private Matrix displayMatrix = new Matrix();
    private float[] matrixValues = new float[9];
    private Point lastPoint;
    private Bitmap mapBitmap;
    private Runnable redrawTask = new RedrawTask(this);
    private final int updateInterval = 1;
    int pointNum;
    ArrayList<Point> cleanPointList = new ArrayList<>();
    ArrayList<Point> obstaclePointList = new ArrayList<>();
    ArrayList<Point> pathPointList = new ArrayList<>();

    public FlowMarkView(Context context) {
        super(context);
        initPaints();
    }

    public FlowMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FlowMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public int getClearTime() {
        return this.clearTime;
    }

    /**
     * This does not invalidate, so the new bitmap appears at the next redraw.
     */
    public void applyContourResult() {
        setContoursBitmap(this.contoursBuilder.getContours());
    }

    public Rect getCurrentRect() {
        return this.currentRect;
    }

    public Point getFirstPoint() {
        return this.firstPoint;
    }

    public Bitmap getMapBitmap() {
        return this.mapBitmap;
    }

    /**
     * Requires onDisplayMatrixChanged() to have set mapRect first. A firstPoint of (0,0) counts as unset.
     */
    public float[] getMidpointDm() {
        if (this.firstPoint == null || (this.firstPoint.x == 0 && this.firstPoint.y == 0)) {
            return new float[]{0.0f, 0.0f};
        }
        // Example: mapRect width 1024 gives scale 0.5. With firstPoint (400,600) in a 1080x1920
        // view, px = 540 - 200 = 340 and py = 960 - 300 = 660, both then offset by mapRect's left
        // and top.
        float scale = this.mapRect.width() / 2048.0f;
        float px = (getWidth() / 2.0f) - (this.firstPoint.x * scale);
        float py = (getHeight() / 2.0f) - (this.firstPoint.y * scale);
        return new float[]{px - this.mapRect.left, py - this.mapRect.top};
    }

    public int getPointNum() {
        return this.pointNum;
    }

    public int getProportion() {
        return this.proportion;
    }

    public int getSide() {
        return side;
    }

    public RectF getRectF() {
        return this.mapRect;
    }

    public int getThickness() {
        return this.thickness;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The worker thread is created only in initPaints, so after detaching, this view has no
        // running worker thread.
        super.onDetachedFromWindow();
        if (this.workThread != null) {
            this.workThread.quit();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is drawn through displayMatrix and restored before the dot. This way the dot
        // follows zoom only through robotScreenPoint and keeps a fixed radius.
        canvas.save();
        canvas.concat(this.displayMatrix);
        if (this.contoursBitmap != null) {
            canvas.drawBitmap(this.contoursBitmap, 0.0f, 0.0f, this.strokePaint);
        }
        canvas.restore();

        // A robot at (0,0) is treated as absent.
        if (this.robotPoint != null && (this.robotPoint.x != 0.0f || this.robotPoint.y != 0.0f)) {
            drawRobotCircle(canvas, this.robotScreenPoint, this.robotColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setContoursBitmap(Bitmap contoursBitmap) {
        this.contoursBitmap = contoursBitmap;
    }

    public void setData(FlowMapData flowMapData) {
        if (flowMapData == null) {
            return;
        }
        applyResult(MapBuilder.fromFlowMap(flowMapData, side));
    }

    public void setIfDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setMapBuildListener(MapBuildListener listener) {
        this.mapBuildListener = listener;
    }

    private boolean containsCleanPoint(Point point) {
        for (Point cleanPoint : this.cleanPointList) {
            if (cleanPoint.equals(point)) {
                return true;
            }
        }
        return false;
    }

    final void clearCanvases() {
        // After release, contoursCanvas is null and the mask is skipped.
        if (this.contoursCanvas != null && this.maskBitmap != null) {
            this.contoursCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        if (this.mapCanvas != null) {
            this.mapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    private void createBitmaps() {
        // The ARGB_8888 mask takes 2048 * 2048 * 4 bytes (16 MiB) per view.
        this.maskBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        this.mapBitmap = Bitmap.createBitmap(257, 257, Bitmap.Config.RGB_565);
    }

    private void initPaints() {
        // 8 dp in pixels, for example a 24 px dot radius at density 3.
        this.circleRadius = getResources().getDisplayMetrics().density * 8;
        this.labelOffset = getResources().getDisplayMetrics().density * 9;
        this.strokePaint = new Paint();
        // 0x5BABFD has a zero alpha byte, so the setAlpha(255) that follows is what makes it
        // opaque. Another setColor would reset alpha.
        this.strokePaint.setColor(0x5BABFD);
        this.strokePaint.setStrokeWidth(this.thickness);
        this.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        this.strokePaint.setAlpha(255);
        this.pointPaint = new Paint();
        this.pointPaint.setColor(0xFFFFFF);
        this.pointPaint.setStrokeWidth(0.0f);
        this.pointPaint.setAlpha(255);
        this.fillPaint = new Paint();
        this.fillPaint.setColor(0xFFFF0000);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.borderPaint = new Paint();
        this.borderPaint.setColor(0xFF27C0AF);
        this.borderPaint.setStrokeWidth(1.0f);
        this.borderPaint.setStrokeCap(Paint.Cap.SQUARE);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.chargeIcon = BitmapFactory.decodeResource(getResources(), com.selrelor.puppyoo.R.drawable.img_gyro_charge);
        createBitmaps();
        this.contoursBuilder = new ContourBuilder(getContext());
        this.contoursCanvas = new Canvas(this.maskBitmap);
        this.mapCanvas = new Canvas(this.mapBitmap);
        this.workThread = new HandlerThread("FlowMapThread");
        this.workThread.start();
        this.workHandler = new Handler(this.workThread.getLooper());
    }

    /**
     * Converts the robot and label points to view coordinates. Until onDisplayMatrixChanged() sets mapRect, it only
     * invalidates.
     */
    final void refreshOverlays() {
        // Both conversions need mapRect, which exists only after the first onDisplayMatrixChanged.
        // The label is then lifted by labelOffset (9 dp) above its point.
        if (this.robotPoint != null && this.mapRect != null) {
            CoordinateMapper.mapPoint(this.mapRect, side, side, this.robotPoint,
                    this.robotScreenPoint, 0.5f, 0.5f);
        }
        if (lastPoint != null && this.mapRect != null) {
            CoordinateMapper.mapPoint(this.mapRect, side, side, lastPoint, this.labelPoint,
                    0.5f, 0.5f);
            this.labelPoint.set(this.labelPoint.x, this.labelPoint.y - this.labelOffset);
        }
        invalidate();
    }

    public void release() {
        // Recycled bitmaps cannot be drawn, so call this only when the view will not draw or
        // receive data again.
        setImageResource(0);
        setImageDrawable(null);
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            this.contoursCanvas = null;
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }
        if (this.contoursBitmap != null && !this.contoursBitmap.isRecycled()) {
            this.contoursBitmap.recycle();
            this.contoursBitmap = null;
        }
    }


    public void reset() {
        // robotPoint is left unchanged, so the robot dot is still drawn after a reset.
        clearCanvases();
        pointNum = 0;
        refreshOverlays();
    }

    public void setData(ProMapData proMapData) {
        if (proMapData == null) {
            return;
        }
        applyResult(MapBuilder.fromProMap(proMapData, side));
    }

    private void applyResult(MapBuildResult mapBuildResult) {
        // Obstacle points go down first and clean points after, so a cell present in both ends up
        // in pathColor. Path points are not painted. On any exception the mask may be partly
        // drawn, and refreshOverlays still runs.
        try {
            this.proportion = mapBuildResult.getProportion();
            this.mapSize = mapBuildResult.getMapSize();
            // 基于数据画出流程图
            Paint paint = new Paint();
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            // With SQUARE cap each point becomes a proportion-sized square, for example 8x8 px for
            // a flow map.
            paint.setStrokeWidth(this.proportion);
            paint.setColor(this.obstacleColor);
            // Wraps maskBitmap in a fresh Canvas rather than contoursCanvas, which release sets to
            // null.
            Canvas canvas = new Canvas(this.maskBitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (mapBuildResult.getObstaclePoints() != null) {
                canvas.drawPoints(mapBuildResult.getObstaclePoints(), paint);
            }
            paint.setColor(this.pathColor);
            if (mapBuildResult.getCleanPoints() != null) {
                canvas.drawPoints(mapBuildResult.getCleanPoints(), paint);
            }
            // The map drawn here is what onDraw shows, outlined in borderPaint's colour when asked.
            if (this.drawBorder) {
                this.contoursBuilder.drawContours(this.maskBitmap, new Scalar(0x27, 0xC0, 0xAF, 255), 1);
            }
            setContoursBitmap(this.maskBitmap);
            this.robotPoint = mapBuildResult.getRobotPosition();
            if (this.updateEdges) {
                this.edgePoints = mapBuildResult.getEdgePoints();
            }
            // Keeps the previous rect when the result has none, such as a map without clean or
            // obstacle points or a failed build.
            if (mapBuildResult.getBoundingRect() != null) {
                this.currentRect = mapBuildResult.getBoundingRect();
            }
            if (this.mapBuildListener != null) {
                // mapRect is still null if onDisplayMatrixChanged() has not run yet.
                this.mapBuildListener.onMapBuilt(this.mapRect, countPoints(mapBuildResult));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshOverlays();
    }

    /**
     * Halves the interleaved length, so 10 floats count as 5 clean points. The length is always
     * even, so rounding changes nothing.
     */
    int countPoints(MapBuildResult mapBuildResult) {
        if (mapBuildResult.getCleanPoints() == null) {
            return 0;
        }
        return Math.round(mapBuildResult.getCleanPoints().length / 2.0f);
    }

    private static void sortMapData(List<FlowMapData.MapDataBean> list) {
        Collections.sort(list, new PacketIndexComparator());
    }

    @Override
    public void onDisplayMatrixChanged(RectF rectF, Matrix matrix) {
        if (this.mapRect == null) {
            this.mapRect = new RectF();
        }
        this.mapRect.set(rectF);
        // An identity matrix is treated as null. displayMatrix is rewritten only when it differs,
        // and set(null) resets it to identity.
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }
        if (matrix == null && !this.displayMatrix.isIdentity()
                || matrix != null && !this.displayMatrix.equals(matrix)) {
            this.displayMatrix.set(matrix);
            this.displayMatrix.getValues(this.matrixValues);
        }
        refreshOverlays();
    }

    /**
     * Uses the same formula as getMidpointDm for any point, with (0,0) or null giving (0,0). It
     * needs mapRect set, or it throws.
     */
    public float[] toScreenPoint(Point point) {
        if (point == null || (point.x == 0 && point.y == 0)) {
            return new float[]{0.0f, 0.0f};
        }
        float scale = this.mapRect.width() / 2048.0f;
        float px = (getWidth() / 2.0f) - (point.x * scale);
        float py = (getHeight() / 2.0f) - (point.y * scale);
        return new float[]{px - this.mapRect.left, py - this.mapRect.top};
    }

    /**
     * Fraction of the period elapsed, in 0..1. With period 2000, a clock ending in 500 ms gives
     * 0.25.
     */
    private float progress(long period) {
        return (float) (System.currentTimeMillis() % period) / ((float) period);
    }

    private void drawChargeIcon(Canvas canvas, PointF pt) {
        this.fillPaint.setAlpha(255);
        canvas.drawBitmap(this.chargeIcon,
                pt.x - this.chargeIcon.getWidth() / 2.0f,
                pt.y - this.chargeIcon.getHeight() / 2.0f,
                this.fillPaint);
    }

    private void drawRobotCircle(Canvas canvas, PointF pt, int argb) {
        this.fillPaint.setColor(argb);
        canvas.drawCircle(pt.x, pt.y, this.circleRadius, this.fillPaint);
    }

    /**
     * Triangle wave going 1 to 0 to 1 over each period. Progress 0.25 gives 0.5.
     */
    private float pulseFactor(long period) {
        return Math.abs(1.0f - (progress(period) * 2.0f));
    }

    /**
     * Radius swings between circleRadius and twice that. setAlpha runs after setColor, so it
     * overrides the colour's own alpha.
     */
    private void drawPulse(Canvas canvas, PointF pt, int argb) {
        float factor = pulseFactor(this.pulseDuration);
        this.fillPaint.setColor(argb);
        this.fillPaint.setAlpha(pulseAlpha);
        canvas.drawCircle(pt.x, pt.y,
                this.circleRadius + (this.circleRadius * factor),
                this.fillPaint);
    }

    /**
     * rect is null when no display matrix change has been received yet, and count is the number of
     * clean points.
     */
    public interface MapBuildListener {
        void onMapBuilt(RectF rect, int count);
    }
}
