/*
 * Draws wall lines and rectangles over a zoomable map image and lets the user add, delete or pick
 * points on them. setData loads shapes from the device's byte arrays, and setContentTransform
 * supplies the displayed image rectangle and matrix that onDraw and the normalize methods use. A
 * touch handler fills the package-visible start/end fields and drawEnabled, then calls
 * finishDrawing, which acts according to operatingMode. Shapes are kept in map units, and adds and
 * removals are reported to wallListener together with the updated list.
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
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.WallBean;

import java.util.ArrayList;

public class VisualGraphicsView extends PhotoView {

    /**
     * Side length of the map coordinate space; normalizeStart and normalizeEnd scale touches into
     * 0..2048 with it.
     */
    private final int mapSize = 2048;
    private final int maxAlpha = 255;
    Bitmap crossBitmap;
    private Paint fillPaint;
    private Paint linePaint;
    private RectF contentRect;
    private Matrix imageMatrix;
    private float[] matrixValues;
    private final int touchMode = 2;
    // 1: add line, 2: add rectangle, 3: delete, 4: set point
    int operatingMode;
    int startX;
    int startY;
    int endX;
    int endY;
    /**
     * Map units per device byte step; 256 byte values × 8 = 2048, which matches mapSize.
     */
    private int coordScale = 8;
    ArrayList<StraightLine> lines;
    /**
     * Each entry holds two opposite corners rather than a line; drawing in mode 2 keeps only one,
     * but setData can load several.
     */
    ArrayList<StraightLine> rects;
    /**
     * Gates both the live preview and adding a shape in finishDrawing; delete and point modes
     * ignore it.
     */
    boolean drawEnabled = false;
    ActionCallback mapTouchListener;
    private Paint dashPaint;
    private VisualConstants.ShapeListener wallListener;
    private OffsetListener pointListener;

    public VisualGraphicsView(Context context) {
        super(context);

        fillPaint = new Paint();
        linePaint = new Paint();
        dashPaint = new Paint();
        imageMatrix = new Matrix();
        matrixValues = new float[9];
        lines = new ArrayList<>();
        rects = new ArrayList<>();

        // Must run after the paints and lists above exist, since it configures them.
        initPaints();
    }

    public VisualGraphicsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint = new Paint();
        linePaint = new Paint();
        dashPaint = new Paint();
        imageMatrix = new Matrix();
        matrixValues = new float[9];
        lines = new ArrayList<>();
        rects = new ArrayList<>();

        initPaints();
    }

    public VisualGraphicsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fillPaint = new Paint();
        linePaint = new Paint();
        dashPaint = new Paint();
        imageMatrix = new Matrix();
        matrixValues = new float[9];
        lines = new ArrayList<>();
        rects = new ArrayList<>();

        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Shapes are stored in map units, so applying the image matrix makes them pan and zoom
        // together with the picture.
        canvas.concat(imageMatrix);
        drawPreview(canvas);
        drawShapes(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces every stored shape with the ones encoded in the bean and redraws.
     */
    public void setData(WallBean wallBean) {
        int viewY0;
        int viewX0;
        int cornerY0;
        byte[] line_x = wallBean.getWall_line_x();
        byte[] line_y = wallBean.getWall_line_y();
        byte[] rect_x = wallBean.getWall_rect_x();
        byte[] rect_y = wallBean.getWall_rect_y();
        lines.clear();
        rects.clear();
        // Device bytes are inverted and scaled; x and y are swapped into view coordinates
        if (line_x != null && line_y != null && line_x.length == line_y.length
                && line_x.length > 1) {
            // Only even i does work, so bytes are taken in pairs (0,1), (2,3) and so on, one
            // segment per pair; an odd trailing byte is ignored.
            for (int i = 1; i <= line_x.length; i++) {
                if (i % 2 == 0) {
                    int deviceX0 = VisualMarkView.MAX_BYTE - (line_x[i - 2] & 0xFF);
                    int deviceY0 = VisualMarkView.MAX_BYTE - (line_y[i - 2] & 0xFF);
                    int deviceX1 = VisualMarkView.MAX_BYTE - (line_x[i - 1] & 0xFF);
                    int deviceY1 = VisualMarkView.MAX_BYTE - (line_y[i - 1] & 0xFF);

                    // Device x becomes view y and device y becomes view x; for example a device
                    // difference of 10 becomes 80 map units on the other axis.
                    viewY0 = coordScale * deviceX0;
                    viewX0 = coordScale * deviceY0;
                    int viewY1 = coordScale * deviceX1;
                    int viewX1 = coordScale * deviceY1;

                    StraightLine straightLine = new StraightLine();
                    straightLine.setCoordinates(viewX0, viewY0, viewX1, viewY1);
                    lines.add(straightLine);
                }
            }
        }

        if (rect_x != null && rect_y != null && rect_x.length == rect_y.length
                && rect_x.length > 1) {
            for (int i = 1; i <= rect_x.length; i++) {
                if (i % 2 == 0) {
                    int deviceX0 = VisualMarkView.MAX_BYTE - (rect_x[i - 2] & 0xFF);
                    int deviceY0 = VisualMarkView.MAX_BYTE - (rect_y[i - 2] & 0xFF);
                    int deviceX1 = VisualMarkView.MAX_BYTE - (rect_x[i - 1] & 0xFF);
                    int deviceY1 = VisualMarkView.MAX_BYTE - (rect_y[i - 1] & 0xFF);

                    cornerY0 = coordScale * deviceX0;
                    int cornerX0 = coordScale * deviceY0;
                    int cornerY1 = coordScale * deviceX1;
                    int cornerX1 = coordScale * deviceY1;

                    // The pair holds two opposite corners, stored like a line and turned into a
                    // Rect by GeometryUtil.toRect when drawn.
                    StraightLine straightLine = new StraightLine();
                    straightLine.setCoordinates(cornerX0, cornerY0, cornerX1, cornerY1);
                    rects.add(straightLine);
                }
            }
        }

        refresh();
    }


    public void setOnMapTouchListener(ActionCallback callback) {
        this.mapTouchListener = callback;
    }

    public void setOnPointListener(OffsetListener listener) {
        this.pointListener = listener;
    }

    public void setOperatingMode(int m) {
        this.operatingMode = m;
        refresh();
    }

    public void setWallListener(VisualConstants.ShapeListener wallListener) {
        this.wallListener = wallListener;
    }

    /**
     * Must be called before normalizeStart or normalizeEnd, which read contentRect; it stays null
     * until this runs.
     */
    public void setContentTransform(RectF contentRect, Matrix imageMatrix) {
        if (this.contentRect == null) {
            this.contentRect = new RectF();
        }
        this.contentRect.set(contentRect);
        // An identity matrix is treated like null, so both mean "no transform" in the comparison
        // below.
        if (imageMatrix != null && imageMatrix.isIdentity()) {
            imageMatrix = null;
        }
        if ((imageMatrix == null && !this.imageMatrix.isIdentity()) || (imageMatrix != null && !this.imageMatrix.equals(imageMatrix))) {
            // Passing null resets the stored matrix to identity; the copy and the cached values
            // change only when the transform really changed.
            this.imageMatrix.set(imageMatrix);
            this.imageMatrix.getValues(matrixValues);
        }
        refresh();
    }

    /**
     * True while fewer than count rectangles exist; an equal count means full.
     */
    public boolean hasRectCapacity(int count) {
        return rects.size() < count;
    }

    public boolean hasLineCapacity(int count) {
        return lines.size() < count;
    }

    /**
     * Turns a view pixel into map units: with left 100 and width 1024 the factor is 0.5, so x =
     * 300 maps to (300 − 100) / 0.5 = 400.
     */
    final void normalizeStart() {
        float scaleFactor = contentRect.width() / mapSize;
        startX = (int) Math.rint((startX - contentRect.left) / scaleFactor);
        startY = (int) Math.rint((startY - contentRect.top) / scaleFactor);
    }

    final void normalizeEnd() {
        float scaleFactor = contentRect.width() / mapSize;
        endX = (int) Math.rint((endX - contentRect.left) / scaleFactor);
        endY = (int) Math.rint((endY - contentRect.top) / scaleFactor);
    }

    private void initPaints() {

        setOnTouchListener(touchListener);

        fillPaint.setColor(Color.RED);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // This colour value has a zero alpha byte, so setAlpha(0xFF) below is what makes the
        // stroke visible.
        linePaint.setColor(0xEECA6A);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setAlpha(0xFF);

        dashPaint.setColor(0xEECA6A);
        dashPaint.setStrokeWidth(2);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAlpha(0xFF);

        DashPathEffect effects = new DashPathEffect(new float[]{10, 5}, 0);
        dashPaint.setPathEffect(effects);

        // The delete cross is drawn at half its resource size; its width also sets the hit radius
        // in removeRectAt.
        Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_cross);
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        crossBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);

        // Renders this view through a software layer, with the dashed paint as the layer paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, dashPaint);
    }

    /**
     * Acts on the current start and end points according to operatingMode; start/end must already
     * be in map units for the stored shape to line up.
     */
    final void finishDrawing() {
        switch (operatingMode) {
            case 2:
                if (drawEnabled) {
                    // Order the corners so that start is the top-left one
                    int startXNew, startYNew, endXNew, endYNew;
                    // For example a drag from (50, 80) to (20, 10) becomes start (20, 10) and end
                    // (50, 80).
                    if (startX > endX && startY > endY) {
                        startXNew = endX;
                        startYNew = endY;
                        endXNew = startX;
                        endYNew = startY;
                    } else if (startX < endX && startY > endY) {
                        startXNew = startX;
                        startYNew = endY;
                        endXNew = endX;
                        endYNew = startY;
                    } else if (startX > endX && startY < endY) {
                        startXNew = endX;
                        startYNew = startY;
                        endXNew = startX;
                        endYNew = endY;
                    } else {
                        startXNew = startX;
                        startYNew = startY;
                        endXNew = endX;
                        endYNew = endY;
                    }
                    startX = startXNew;
                    startY = startYNew;
                    endX = endXNew;
                    endY = endYNew;

                    StraightLine straightLine = new StraightLine();
                    straightLine.setCoordinates(startXNew, startYNew, endXNew, endYNew);
                    // Drawing a rectangle replaces any existing ones, so at most one stays after
                    // this.
                    rects.clear();
                    rects.add(straightLine);
                    refresh();
                    if (null != wallListener)
                        wallListener.onAdd(1, straightLine, rects);
                }
                break;
            case 1:
                if (drawEnabled) {
                    StraightLine stLine = new StraightLine();
                    stLine.setCoordinates(startX, startY, endX, endY);
                    // Lines accumulate, unlike rectangles.
                    lines.add(stLine);
                    if (null != wallListener)
                        wallListener.onAdd(0, stLine, lines);
                }
                break;
            case 3:
                // Rectangle crosses are tested first, and at most one shape is removed per tap.
                if (removeRectAt(startX, startY)) {
                    refresh();
                } else if (removeLineAt(startX, startY)) {
                    refresh();
                }
                break;
            case 4:
                // Only the start point is reported; the end is not used in this mode.
                if (pointListener != null) {
                    pointListener.onOffset(startX, startY);
                }
                break;
        }
    }

    private void refresh() {
        invalidate();
    }

    private boolean removeLineAt(float point_x, float point_y) {
        if (lines != null && lines.size() >= 1) {
            StraightLine straightLine;
            // Walks from the newest line back, so the most recently added of overlapping lines is
            // the one removed.
            for (int i = lines.size() - 1; i >= 0; --i) {
                straightLine = lines.get(i);
                // A tap counts as a hit when it lies within a band of thickness 14 around the
                // segment.
                if (GeometryUtil.isPointNearThickLine(straightLine.getStartX(), straightLine.getStartY(), straightLine.getEndX(), straightLine.getEndY(), 14, point_x, point_y)) {
                    try {
                        lines.remove(lines.get(i));
                        if (null != wallListener) {
                            wallListener.onRemove(0, straightLine, lines);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private boolean removeRectAt(float point_x, float point_y) {
        if (rects != null && rects.size() >= 1) {
            StraightLine stLine;
            for (int i = rects.size() - 1; i >= 0; --i) {
                // Hit radius equals the scaled cross width, so a 40-unit-wide cross accepts taps
                // under 40 units from the corner.
                int radius = crossBitmap.getWidth();
                Rect rect = GeometryUtil.toRect(rects.get(i));
                // Distance from the touch to the delete cross at the top-right corner
                float dx = Math.abs(rect.right - point_x);
                float dy = Math.abs(rect.top - point_y);
                float distance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                stLine = rects.get(i);
                // Only the top-right corner, where the cross is drawn, counts; a tap inside the
                // rectangle elsewhere does nothing.
                if (distance < radius) {
                    try {
                        rects.remove(rects.get(i));
                        if (null != wallListener)
                            wallListener.onRemove(1, stLine, rects);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Shows the shape being dragged, from start to end, before finishDrawing stores it.
     */
    private void drawPreview(Canvas canvas) {
        if (!drawEnabled) return;
        switch (operatingMode) {
            case 1:
                canvas.drawLine(startX, startY, endX, endY, linePaint);
                break;
            case 2:
                // The path uses the two points as opposite corners whatever their order, so the
                // preview looks right before the corners are sorted.
                Path path = new Path();
                path.moveTo(startX, startY);
                path.lineTo(endX, startY);
                path.lineTo(endX, endY);
                path.lineTo(startX, endY);
                path.close();
                canvas.drawPath(path, linePaint);
                break;
        }
    }

    private void drawShapes(Canvas canvas) {

        for (StraightLine line : lines) {
            canvas.drawLine(line.getStartX(), line.getStartY(),
                    line.getEndX(), line.getEndY(),
                    operatingMode == 3 ? dashPaint : linePaint);
        }

        for (StraightLine line : rects) {
            Rect rect = GeometryUtil.toRect(line);
            // Entries GeometryUtil cannot turn into a rectangle are skipped rather than drawn.
            if (rect == null) {
                continue;
            }
            if (operatingMode == 3) {
                canvas.drawRect(rect, dashPaint);
                // Centres the cross on the top-right corner, matching the point removeRectAt
                // measures from.
                canvas.drawBitmap(crossBitmap, rect.right - crossBitmap.getWidth() / 2,
                        rect.top - crossBitmap.getHeight() / 2, fillPaint);
            } else {
                canvas.drawRect(rect, linePaint);
            }
        }
    }

    /**
     * Field initialisers run before the constructor bodies, so this listener already exists when
     * initPaints registers it.
     */
    private View.OnTouchListener touchListener = new GraphicsTouchListener(this);

}
