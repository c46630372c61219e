/*
 * Draws editable line, clean-area and forbidden-zone shapes over a zoomable map image, and applies
 * touch edits to them. setData fills the three shape lists from a WallBean, and setMapTransform
 * stores the map's on-screen bounds and a matrix; onDraw applies that matrix before drawShapes and
 * drawPreview. downX/downY and curX/curY are shared, package-visible press and current points.
 * toMapDownPoint and toMapCurrentPoint convert them into map units, selectOnPress picks a handle
 * or shape from the press, and applyEditOnRelease commits the edit. operatingMode decides which
 * list a gesture acts on, and wallEditListener is told about each change.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.WallBean;

import java.util.ArrayList;

/**
 * Extends PhotoView, so the map image keeps PhotoView's own drawing and the shapes are painted
 * over it in onDraw. Every shape corner and line end is stored in map units, not view pixels.
 */
public class LaserGraphicsView extends PhotoView {
    /**
     * Map units across mapBounds' width. The conversion methods divide that width by this value to
     * get screen pixels per map unit.
     */
    private final int mapSize = 2048;
    /**
     * Grid size that setData centres the received map in. A map narrower than this is shifted by
     * half the difference.
     */
    private final int canvasSize = 511;
    /**
     * Press point: raw touch coordinates until toMapDownPoint converts them in place to map units,
     * after which selectOnPress and applyEditOnRelease read them.
     */
    int downX, downY;
    /**
     * Latest touch point, converted in place by toMapCurrentPoint. With downX/downY it gives the
     * drag offset and the stretched corner, both for the live preview and on release.
     */
    int curX, curY;
    private Paint fillPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint dashPaint = new Paint();
    private Paint areaPaint = new Paint();
    /**
     * Delete handle, drawn at corner D of a selected shape and at one end of each line in mode 1.
     * Its width is also passed as the hit radius for those handles.
     */
    private Bitmap crossBitmap;
    /**
     * Stretch handle drawn at corner C of a selected shape; its width is the radius passed when
     * testing for a Stretch.
     */
    private Bitmap zoomBitmap;
    private Bitmap rotatingBitmap;
    /**
     * Screen rectangle of the map image, null until setMapTransform runs. Every conversion to map
     * units reads it, so it must be set before a touch or before addRect/addForbiddenZone.
     */
    private RectF mapBounds;
    /**
     * Matrix concatenated onto the canvas in onDraw before any shape is drawn; it stays identity
     * until setMapTransform supplies a different one.
     */
    private Matrix transform = new Matrix();
    private float[] matrixValues = new float[9];
    private OffsetListener pointListener;
    ActionCallback mapTouchListener;
    private final int defaultScale = 4;
    /**
     * Multiplier from received grid cells to map units in setData; e.g. a shifted cell value of 70
     * becomes 280.
     */
    private int scale = defaultScale;
    /**
     * Lines, each a StraightLine read only through its start and end coordinates.
     */
    private ArrayList<StraightLine> lineList = new ArrayList<>();
    /**
     * Four-corner shapes drawn as a path A, B, C, D. When a shape is selected, C carries the
     * stretch handle and D the delete handle.
     */
    private ArrayList<StraightLine> rectList = new ArrayList<>();
    private ArrayList<StraightLine> forbiddenZoneList = new ArrayList<>();
    private VisualConstants.ShapeListener wallEditListener;
    boolean editEnabled = false;
    /**
     * 1 draws and removes lines, 3 deletes by tap, 4 reports the tap point, 5 edits
     * forbiddenZoneList and 6 edits rectList. Any other value does nothing on release.
     */
    int operatingMode;
    /**
     * Compared by reference with list items, so it must be the very object held in rectList.
     */
    private StraightLine selectedRect;
    private StraightLine selectedForbiddenZone;
    /**
     * Tolerance passed to GeometryUtil.isPointNearThickLine when removeLineHit looks for a line
     * under a tap.
     */
    private static final int CUTPOINT_LENGTH = 14;

    /**
     * Normal has nothing to apply, Stretch moves corner C, Del removes the selected shape, and
     * Drag moves all four corners.
     */
    public enum EditState {Normal, Stretch, Del, Drag}

    /**
     * Both states start null; setOperatingMode sets them to Normal.
     */
    EditState rectEditState;
    EditState forbiddenZoneEditState;

    /**
     * Converts curX/curY in place from screen pixels to map units, using the width-based ratio for
     * both axes. For example, bounds left 40 and width 1024 give 0.5 px per unit, so x = 140
     * becomes (140 - 40) / 0.5 = 200. A second call would convert the value again, so it must run
     * once per new point.
     */
    final void toMapCurrentPoint() {
        float pixelDistance = mapBounds.width() / mapSize;
        curX = (int) Math.rint((curX - mapBounds.left) / pixelDistance);
        curY = (int) Math.rint((curY - mapBounds.top) / pixelDistance);
    }

    /**
     * Same conversion for the press point. It throws if mapBounds has not been set yet.
     */
    final void toMapDownPoint() {
        float pixelDistance = mapBounds.width() / mapSize;
        downX = (int) Math.rint((downX - mapBounds.left) / pixelDistance);
        downY = (int) Math.rint((downY - mapBounds.top) / pixelDistance);
    }

    /**
     * Searches from the end for the object selectOnPress marked, matching by reference. Returns
     * false when no list item is that object, for example after it was already removed.
     */
    private boolean removeSelectedForbiddenZone() {
        if (forbiddenZoneList == null || forbiddenZoneList.size() < 1) return false;
        for (int i = forbiddenZoneList.size() - 1; i >= 0; i--) {
            StraightLine zone = forbiddenZoneList.get(i);
            if (selectedForbiddenZone == zone) {
                forbiddenZoneList.remove(i);
                // A removed shape is no longer selected, so no handle of it can be pressed again.
                selectedForbiddenZone = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Same reference search as removeSelectedForbiddenZone, applied to rectList; it also clears
     * selectedRect once the shape is removed.
     */
    private boolean removeSelectedRect() {
        if (rectList == null || rectList.size() < 1) return false;
        for (int i = rectList.size() - 1; i >= 0; i--) {
            StraightLine tempRect = rectList.get(i);
            if (selectedRect == tempRect) {
                rectList.remove(i);
                selectedRect = null;
                return true;
            }
        }
        return false;
    }

    /**
     * All three constructors end in initPaints, which also attaches the touch listener.
     */
    public LaserGraphicsView(Context context) {
        super(context);
        initPaints();
    }

    public LaserGraphicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LaserGraphicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Configures the shared paints and loads the three handle bitmaps once per view instance.
     */
    private void initPaints() {
        setOnTouchListener(touchListener);
        fillPaint.setColor(Color.RED);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // 0xEECA6A has a zero alpha byte, so the colour alone would be invisible; setAlpha(255)
        // below makes it opaque. drawShapes later sets full-alpha colours on each pass.
        linePaint.setColor(0xEECA6A);
        linePaint.setStrokeWidth(4);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setAlpha(255);

        borderPaint.setColor(0xFF71BCFB);
        borderPaint.setStrokeWidth(4);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setAlpha(255);

        // Alpha 0x66 is the same 102 set again below.
        areaPaint.setColor(0x66FFFFFF);
        areaPaint.setStrokeWidth(4);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setAntiAlias(true);
        areaPaint.setAlpha(102);

        dashPaint.setColor(0xEECA6A);
        dashPaint.setStrokeWidth(4);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAlpha(255);
        // Dash pattern of 10 units drawn, then 5 left blank.
        DashPathEffect effects = new DashPathEffect(new float[]{10, 5}, 0);
        dashPaint.setPathEffect(effects);
        crossBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_cross_big);
        setLayerType(View.LAYER_TYPE_SOFTWARE, dashPaint);

        zoomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_laser_zoom);
        rotatingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_laser_rotating);
    }

    /**
     * Expects downX/downY already in map units. In modes 5 and 6 it first tests the selected
     * shape's handles, stretch at C before delete at D, so a press inside both starts a Stretch.
     * Otherwise it selects the last-found shape under the press for a Drag. Returns true when
     * nothing was hit in modes 5/6 or a line was removed in mode 1, and false when an edit is now
     * pending or the mode has no press action.
     */
    final boolean selectOnPress() {
        if (operatingMode == 5) {
            if (selectedForbiddenZone != null) {
                boolean zoomArea = GeometryUtil.isWithinRadius(downX, downY, selectedForbiddenZone.getPointC().x, selectedForbiddenZone.getPointC().y, zoomBitmap.getWidth());
                boolean delArea = GeometryUtil.isWithinRadius(downX, downY, selectedForbiddenZone.getPointD().x, selectedForbiddenZone.getPointD().y, crossBitmap.getWidth());
                if (zoomArea) forbiddenZoneEditState = EditState.Stretch;
                else if (delArea) forbiddenZoneEditState = EditState.Del;
                else {
                    forbiddenZoneEditState = EditState.Normal;
                    // A press away from both handles re-selects. Missing every shape leaves
                    // selectedForbiddenZone null and forbiddenZoneEditState Normal.
                    selectedForbiddenZone = GeometryUtil.findShapeAt(forbiddenZoneList, downX, downY);
                    if (selectedForbiddenZone != null) forbiddenZoneEditState = EditState.Drag;
                    else return true;
                }
            } else {
                selectedForbiddenZone = GeometryUtil.findShapeAt(forbiddenZoneList, downX, downY);
                if (selectedForbiddenZone != null) forbiddenZoneEditState = EditState.Drag;
                else return true;
            }
        } else if (operatingMode == 6) {
            if (selectedRect != null) {
                boolean zoomArea = GeometryUtil.isWithinRadius(downX, downY, selectedRect.getPointC().x, selectedRect.getPointC().y, zoomBitmap.getWidth());
                boolean delArea = GeometryUtil.isWithinRadius(downX, downY, selectedRect.getPointD().x, selectedRect.getPointD().y, crossBitmap.getWidth());
                if (zoomArea) rectEditState = EditState.Stretch;
                else if (delArea) rectEditState = EditState.Del;
                else {
                    rectEditState = EditState.Normal;
                    selectedRect = GeometryUtil.findShapeAt(rectList, downX, downY);
                    if (selectedRect != null) rectEditState = EditState.Drag;
                    else return true;
                }
            } else {
                selectedRect = GeometryUtil.findShapeAt(rectList, downX, downY);
                if (selectedRect != null) rectEditState = EditState.Drag;
                else return true;
            }
        } else if (operatingMode == 1) {
            // In mode 1 a press on a line's cross deletes that line immediately, before any
            // release.
            if (removeLineByCross(downX, downY)) {
                refresh();
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the converted press and current points. Mode 1 adds a line only while editEnabled. Mode
     * 3 tries a rectangle corner before the lines, so one tap removes at most one shape. Modes 5
     * and 6 apply the edit state that selectOnPress chose and always request a redraw.
     */
    final void applyEditOnRelease() {
        switch (operatingMode) {
            case 1:
                if (editEnabled) {
                    StraightLine t = new StraightLine();
                    // Nothing checks the gesture length, so a tap that releases at the press point
                    // adds a zero-length line.
                    t.setCoordinates(downX, downY, curX, curY);
                    lineList.add(t);
                    // Additions, moves and handle deletions notify through onClear; only the mode
                    // 3 tap deletions use onRemove.
                    if (wallEditListener != null) wallEditListener.onClear();
                }
                break;
            case 3:
                if (removeRectAtPoint(downX, downY)) {
                    refresh();
                } else if (removeLineHit(downX, downY)) {
                    refresh();
                }
                break;
            case 4:
                // Mode 4 only reports the converted press point and changes no shape.
                if (pointListener != null) pointListener.onOffset(downX, downY);
                break;
            case 5:
                switch (forbiddenZoneEditState) {
                    case Normal:
                        break;
                    case Stretch:
                        if (editEnabled) {
                            // Corner A stays fixed and C moves to the release point, while B and D
                            // each take one coordinate from both. For example, A (100,100)
                            // released at (300,250) gives B (100,250), C (300,250) and D
                            // (300,100): an axis-aligned rectangle, whatever the old shape was.
                            final Point pointA = selectedForbiddenZone.getPointA();
                            Point pC = new Point(curX, curY);
                            Point pB = new Point(pointA.x, curY);
                            Point pD = new Point(curX, pointA.y);
                            selectedForbiddenZone.setPointC(pC).setPointB(pB).setPointD(pD);
                            if (wallEditListener != null) wallEditListener.onClear();
                        }
                        break;
                    case Del:
                        // onClear fires only when the selected zone was still in the list.
                        if (removeSelectedForbiddenZone()) {
                            if (wallEditListener != null) wallEditListener.onClear();
                        }
                        break;
                    case Drag:
                        if (editEnabled) {
                            // Offset from press to release in map units. For example, press
                            // (200,200) and release (230,190) shift every corner by (30,-10).
                            int d1 = curX - downX, d2 = curY - downY;
                            Point p1 = new Point(selectedForbiddenZone.getPointA().x + d1, selectedForbiddenZone.getPointA().y + d2);
                            Point p2 = new Point(selectedForbiddenZone.getPointB().x + d1, selectedForbiddenZone.getPointB().y + d2);
                            Point p3 = new Point(selectedForbiddenZone.getPointC().x + d1, selectedForbiddenZone.getPointC().y + d2);
                            Point p4 = new Point(selectedForbiddenZone.getPointD().x + d1, selectedForbiddenZone.getPointD().y + d2);
                            selectedForbiddenZone.setPointA(p1).setPointB(p2).setPointC(p3).setPointD(p4);
                            if (wallEditListener != null) wallEditListener.onClear();
                        }
                        break;
                }
                refresh();
                break;
            case 6:
                // The same four edit states as in mode 5, applied to selectedRect.
                switch (rectEditState) {
                    case Normal:
                        break;
                    case Stretch:
                        if (editEnabled) {
                            final Point pointA = selectedRect.getPointA();
                            Point pC = new Point(curX, curY);
                            Point pB = new Point(pointA.x, curY);
                            Point pD = new Point(curX, pointA.y);
                            selectedRect.setPointC(pC).setPointB(pB).setPointD(pD);
                            if (wallEditListener != null) wallEditListener.onClear();
                        }
                        break;
                    case Del:
                        if (removeSelectedRect()) {
                            if (wallEditListener != null) wallEditListener.onClear();
                        }
                        break;
                    case Drag:
                        if (editEnabled) {
                            int d1 = curX - downX, d2 = curY - downY;
                            Point p1 = new Point(selectedRect.getPointA().x + d1, selectedRect.getPointA().y + d2);
                            Point p2 = new Point(selectedRect.getPointB().x + d1, selectedRect.getPointB().y + d2);
                            Point p3 = new Point(selectedRect.getPointC().x + d1, selectedRect.getPointC().y + d2);
                            Point p4 = new Point(selectedRect.getPointD().x + d1, selectedRect.getPointD().y + d2);
                            selectedRect.setPointA(p1).setPointB(p2).setPointC(p3).setPointD(p4);
                            if (wallEditListener != null) wallEditListener.onClear();
                        }
                        break;
                }
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Only schedules a redraw through invalidate; onDraw runs later.
     */
    private void refresh() {
        invalidate();
    }

    public void clearForbiddenZoneList() {
        forbiddenZoneList.clear();
        refresh();
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show on the next redraw.
     */
    public ArrayList<StraightLine> getForbiddenZoneList() {
        return forbiddenZoneList;
    }

    public ArrayList<StraightLine> getLineList() {
        return lineList;
    }

    public ArrayList<StraightLine> getRectList() {
        return rectList;
    }

    public void clearLineList() {
        lineList.clear();
        refresh();
    }

    public void clearRectList() {
        rectList.clear();
        refresh();
    }

    /**
     * PhotoView draws the image first. The shapes then go on top in the transformed canvas, with
     * the preview above them, and restore drops the matrix for anything drawn afterwards.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(this.transform);
        drawShapes(canvas);
        drawPreview(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces all three lists from data and redraws. Each received coordinate becomes (value +
     * map origin + centring offset) * scale; e.g. x 10 with origin 5 and offset 55 gives 70 * 4 =
     * 280. A null data returns early and the old shapes stay.
     */
    public void setData(WallBean data) {
        if (data == null) return;
        int[] wallX = data.getLaser_wall_line_x();
        int[] wallY = data.getLaser_wall_line_y();

        int[] cleanAreaX = data.getPlanning_rect_x();
        int[] cleanAreaY = data.getPlanning_rect_y();

        int[] iaX = data.getForbidden_zone_x();
        int[] iaY = data.getForbidden_zone_y();

        // Integer division rounds down; a map width of 400 gives (511 - 400) / 2 = 55.
        int centreOffsetX = (canvasSize - data.getMapWidth()) / 2;
        int centreOffsetY = ((canvasSize - data.getMapHigh())) / 2;
        try {
            // The origin is read before the lists are cleared. If reading it throws, the catch is
            // reached with the previous shapes intact and no redraw.
            int mapOriginX = data.getMapOrigin().get(0);
            int mapOriginY = data.getMapOrigin().get(1);
            lineList.clear();
            rectList.clear();
            forbiddenZoneList.clear();
            // Points pair up in order into lines, and with an odd count the last point is dropped;
            // e.g. three points make one line from points 0 and 1.
            if (wallX != null && wallY != null && wallX.length == wallY.length && wallX.length > 1) {
                int index = 1;
                // index runs from 1 to the length and acts on each even value, reading index - 2
                // and index - 1.
                for (; index <= wallX.length; index++) {
                    if (index % 2 == 0) {
                        int ox1 = (wallX[index - 2] + mapOriginX + centreOffsetX) * scale;
                        int oy1 = (wallY[index - 2] + mapOriginY + centreOffsetY) * scale;
                        int ox2 = (wallX[index - 1] + mapOriginX + centreOffsetX) * scale;
                        int oy2 = (wallY[index - 1] + mapOriginY + centreOffsetY) * scale;
                        StraightLine line = new StraightLine();
                        line.setCoordinates(ox1, oy1, ox2, oy2);
                        lineList.add(line);
                    }
                }
            }

            // Each group of four points becomes one shape and any remainder is dropped, so lengths
            // 2 or 3 give none and 9 gives two.
            if (cleanAreaX != null && cleanAreaY != null && cleanAreaX.length == cleanAreaY.length && cleanAreaX.length > 1) {
                int index = 1;
                for (; index <= cleanAreaX.length; index++) {
                    if (index % 4 == 0) {
                        int ox1 = (cleanAreaX[index - 4] + mapOriginX + centreOffsetX) * scale;
                        int ox2 = (cleanAreaX[index - 3] + mapOriginX + centreOffsetX) * scale;
                        int ox3 = (cleanAreaX[index - 2] + mapOriginX + centreOffsetX) * scale;
                        int ox4 = (cleanAreaX[index - 1] + mapOriginX + centreOffsetX) * scale;
                        int oy1 = (cleanAreaY[index - 4] + mapOriginY + centreOffsetY) * scale;
                        int oy2 = (cleanAreaY[index - 3] + mapOriginY + centreOffsetY) * scale;
                        int oy3 = (cleanAreaY[index - 2] + mapOriginY + centreOffsetY) * scale;
                        int oy4 = (cleanAreaY[index - 1] + mapOriginY + centreOffsetY) * scale;
                        StraightLine t = new StraightLine().setPointA(new Point(ox1, oy1)).setPointB(new Point(ox2, oy2)).setPointC(new Point(ox3, oy3)).setPointD(new Point(ox4, oy4));
                        // The list keeps whatever GeometryUtil.orderCorners returns.
                        t = GeometryUtil.orderCorners(t);
                        rectList.add(t);
                    }
                }
            }

            // Forbidden zones use the same four-point grouping and coordinate mapping as the clean
            // areas.
            if (iaX != null && iaY != null && iaX.length == iaY.length && iaX.length > 1) {
                int index = 1;
                for (; index <= iaX.length; index++) {
                    if (index % 4 == 0) {
                        int ox1 = (iaX[index - 4] + mapOriginX + centreOffsetX) * scale;
                        int ox2 = (iaX[index - 3] + mapOriginX + centreOffsetX) * scale;
                        int ox3 = (iaX[index - 2] + mapOriginX + centreOffsetX) * scale;
                        int ox4 = (iaX[index - 1] + mapOriginX + centreOffsetX) * scale;
                        int oy1 = (iaY[index - 4] + mapOriginY + centreOffsetY) * scale;
                        int oy2 = (iaY[index - 3] + mapOriginY + centreOffsetY) * scale;
                        int oy3 = (iaY[index - 2] + mapOriginY + centreOffsetY) * scale;
                        int oy4 = (iaY[index - 1] + mapOriginY + centreOffsetY) * scale;
                        StraightLine t = new StraightLine().setPointA(new Point(ox1, oy1)).setPointB(new Point(ox2, oy2)).setPointC(new Point(ox3, oy3)).setPointD(new Point(ox4, oy4));
                        t = GeometryUtil.orderCorners(t);
                        forbiddenZoneList.add(t);
                    }
                }
            }
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnMapTouchListener(ActionCallback mapTouchListener) {
        this.mapTouchListener = mapTouchListener;
    }

    public void setOnPointListener(OffsetListener pointListener) {
        this.pointListener = pointListener;
    }

    /**
     * Resets both edit states so that a Stretch or Drag chosen earlier neither hides the selected
     * shape in drawShapes nor is applied on a later release. The selected shapes themselves are
     * kept.
     */
    public void setOperatingMode(int m) {
        this.operatingMode = m;
        rectEditState = forbiddenZoneEditState = EditState.Normal;
        refresh();
    }

    public void setWallListener(VisualConstants.ShapeListener wallEditListener) {
        this.wallEditListener = wallEditListener;
    }

    /**
     * onClear fires before any check. Returns false when 16 rectangles already exist or
     * GeometryUtil.gridCellRect returns null. Otherwise it returns true, including when the mode
     * is not 6 and nothing is added.
     */
    public boolean addRect() {
        if (wallEditListener != null) wallEditListener.onClear();
        if (rectList.size() >= 16) return false;
        if (operatingMode == 6) {
            Rect r = GeometryUtil.gridCellRect(getWidth(), getHeight(), rectList.size(), 20, 5);
            if (r == null) return false;
            StraightLine t = new StraightLine();
            // The cell's view-pixel corners become map units: A is top-left and C bottom-right, B
            // is (A.x, C.y) and D is (C.x, A.y). So C holds the stretch handle and D the delete
            // handle.
            Point pA = toMapPoint(r.left, r.top);
            Point pC = toMapPoint(r.right, r.bottom);
            Point p1 = new Point(pA.x, pC.y);
            Point p2 = new Point(pC.x, pA.y);
            t.setPointA(pA).setPointB(p1).setPointC(pC).setPointD(p2);
            rectList.add(t);
            // The new shape is selected at once, so its handles show on the next draw.
            selectedRect = t;
            refresh();
        }
        return true;
    }

    /**
     * Clears all three lists but leaves selectedRect and selectedForbiddenZone as they were.
     */
    public void clearAll() {
        forbiddenZoneList.clear();
        lineList.clear();
        rectList.clear();
        refresh();
    }

    /**
     * Removes the last-added line whose cross handle is near (x, y). The handle sits at the end
     * with the smaller y, or at the end point on a tie; e.g. a line from (10,50) to (40,20) has it
     * at (40,20).
     */
    private boolean removeLineByCross(float x, float y) {
        if (lineList == null || lineList.size() < 1) return false;
        for (int i = lineList.size() - 1; i >= 0; i--) {
            StraightLine tempLine = lineList.get(i);
            boolean downDirection = tempLine.getStartY() < tempLine.getEndY();
            int relatedX = downDirection ? tempLine.getStartX() : tempLine.getEndX();
            int relatedY = downDirection ? tempLine.getStartY() : tempLine.getEndY();
            boolean hitBox = GeometryUtil.isWithinRadius(x, y, relatedX, relatedY, crossBitmap.getWidth());
            if (hitBox) {
                try {
                    lineList.remove(tempLine);
                    if (wallEditListener != null) wallEditListener.onClear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors addRect for forbiddenZoneList: onClear fires first, the limit is 16, and a shape is
     * added only in mode 5.
     */
    public boolean addForbiddenZone() {
        if (wallEditListener != null) wallEditListener.onClear();
        if (forbiddenZoneList.size() >= 16) return false;
        // As in addRect, any other mode still returns true even though no zone is added.
        if (operatingMode == 5) {
            Rect r = GeometryUtil.gridCellRect(getWidth(), getHeight(), forbiddenZoneList.size(), 20, 5);
            if (r == null) return false;
            StraightLine t = new StraightLine();
            Point pA = toMapPoint(r.left, r.top);
            Point pC = toMapPoint(r.right, r.bottom);
            Point p1 = new Point(pA.x, pC.y);
            Point p2 = new Point(pC.x, pA.y);
            t.setPointA(pA).setPointB(p1).setPointC(pC).setPointD(p2);
            forbiddenZoneList.add(t);
            selectedForbiddenZone = t;
            refresh();
        }
        return true;
    }

    // 删除指定墙
    private boolean removeLineHit(float x, float y) {
        if (lineList == null || lineList.size() < 1) return false;
        for (int i = lineList.size() - 1; i >= 0; i--) {
            StraightLine tempLine = lineList.get(i);

            // Check if the touch point is near the line segment
            if (GeometryUtil.isPointNearThickLine(tempLine.getStartX(), tempLine.getStartY(), tempLine.getEndX(), tempLine.getEndY(), CUTPOINT_LENGTH, x, y)) {
                try {
                    lineList.remove(lineList.get(i));
                    if (wallEditListener != null) wallEditListener.onRemove(0, tempLine, lineList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    // 删除指定清扫区
    private boolean removeRectAtPoint(float x, float y) {
        if (rectList == null || rectList.size() < 1) return false;
        for (int i = rectList.size() - 1; i >= 0; i--) {
            int radius = crossBitmap.getWidth();
            Rect rect = GeometryUtil.toRect(rectList.get(i));
            float dX = Math.abs(rect.right - x);
            float dY = Math.abs(rect.top - y);
            float distance = (float) Math.sqrt(Math.pow(dX, 2) + Math.pow(dY, 2));
            StraightLine cWall = rectList.get(i);
            if (distance < radius) {
                try {
                    rectList.remove(rectList.get(i));
                    if (wallEditListener != null) wallEditListener.onRemove(1, cWall, rectList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    private Paint borderPaint = new Paint();
    /**
     * Field initialisers run before any constructor body, so this listener and borderPaint above
     * already exist when initPaints uses them.
     */
    private View.OnTouchListener touchListener = new LaserGraphicsTouchListener(this);


    /**
     * Draws the in-progress gesture only while editEnabled, in map units under the onDraw matrix.
     * Mode 1 shows a line from press to current point; modes 5 and 6 show the selected shape
     * stretched or moved by the same formulas applyEditOnRelease commits.
     */
    private void drawPreview(Canvas canvas) {
        if (!editEnabled) return;
        switch (operatingMode) {
            case 1:
                canvas.drawLine(downX, downY, curX, curY, linePaint);
                break;
            case 5:
                // A Stretch or Drag state with no selected shape draws nothing.
                if (selectedForbiddenZone == null) break;
                switch (forbiddenZoneEditState) {
                    case Normal:
                        break;
                    case Stretch:
                        final Point pA = selectedForbiddenZone.getPointA();
                        final Point pC = new Point(curX, curY);
                        final Point pB = new Point(pA.x, curY);
                        final Point pD = new Point(curX, pA.y);
                        drawRectShape(pA, pB, pC, pD, canvas, 0xFFEECA6A);
                        break;
                    case Drag:
                        int d1 = curX - downX, d2 = curY - downY;
                        Point p1 = new Point(selectedForbiddenZone.getPointA().x + d1, selectedForbiddenZone.getPointA().y + d2);
                        Point p2 = new Point(selectedForbiddenZone.getPointB().x + d1, selectedForbiddenZone.getPointB().y + d2);
                        Point p3 = new Point(selectedForbiddenZone.getPointC().x + d1, selectedForbiddenZone.getPointC().y + d2);
                        Point p4 = new Point(selectedForbiddenZone.getPointD().x + d1, selectedForbiddenZone.getPointD().y + d2);
                        drawRectShape(p1, p2, p3, p4, canvas, 0xFFEECA6A);
                        break;
                    case Del:
                        break;
                }
                break;
            case 6:
                if (selectedRect == null) break;
                switch (rectEditState) {
                    case Normal:
                        break;
                    case Stretch:
                        final Point pointA = selectedRect.getPointA();
                        final Point pointC = new Point(curX, curY);
                        final Point pointB = new Point(pointA.x, curY);
                        final Point pointD = new Point(curX, pointA.y);
                        drawRectShape(pointA, pointB, pointC, pointD, canvas, 0xFF71BCFB);
                        break;
                    case Drag:
                        int d1 = curX - downX, d2 = curY - downY;
                        Point p1 = new Point(selectedRect.getPointA().x + d1, selectedRect.getPointA().y + d2);
                        Point p2 = new Point(selectedRect.getPointB().x + d1, selectedRect.getPointB().y + d2);
                        Point p3 = new Point(selectedRect.getPointC().x + d1, selectedRect.getPointC().y + d2);
                        Point p4 = new Point(selectedRect.getPointD().x + d1, selectedRect.getPointD().y + d2);
                        drawRectShape(p1, p2, p3, p4, canvas, 0xFF71BCFB);
                        break;
                    case Del:
                        break;
                }
                break;
        }
    }

    /**
     * Non-mutating form of the same pixel-to-map conversion, applied to the view-pixel corners
     * from gridCellRect.
     */
    private Point toMapPoint(int x, int y) {
        float pixelDistance = mapBounds.width() / mapSize;
        int x1 = (int) Math.rint((x - mapBounds.left) / pixelDistance);
        int y1 = (int) Math.rint((y - mapBounds.top) / pixelDistance);
        return new Point(x1, y1);
    }

    /**
     * Copies bounds into mapBounds, so later changes to the caller's RectF have no effect. An
     * identity matrix is treated as null. The stored matrix and matrixValues change only when the
     * new one differs, and a null argument resets the stored one to identity through
     * Matrix.set(null).
     */
    public void setMapTransform(RectF bounds, Matrix transform) {
        if (mapBounds == null) mapBounds = new RectF();
        mapBounds.set(bounds);
        if (transform != null && transform.isIdentity()) transform = null;
        // && binds tighter than ||, so this reads: no new matrix while the stored one is not
        // identity, or a new matrix that differs from the stored one.
        if (transform == null && !this.transform.isIdentity() || (transform != null && !this.transform.equals(transform))) {
            this.transform.set(transform);
            this.transform.getValues(matrixValues);
        }
        refresh();
    }

    /**
     * The paints are shared by all three lists, so each section sets its own colours first.
     * drawRectShape also changes dashPaint, which is why the colour is set again on every pass.
     */
    private void drawShapes(Canvas canvas) {
        // 绘制墙体和描点
        dashPaint.setColor(0xFFEECA6A);
        linePaint.setColor(0xFFEECA6A);
        for (StraightLine line : lineList) {
            // In mode 1 lines are dashed and each carries its delete cross.
            canvas.drawLine(line.getStartX(), line.getStartY(), line.getEndX(), line.getEndY(), operatingMode == 1 ? dashPaint : linePaint);
            if (operatingMode == 1) {
                // Same endpoint choice as removeLineByCross, so the drawn cross and its hit area
                // coincide.
                boolean downDirection = line.getStartY() < line.getEndY();
                int relatedX = downDirection ? line.getStartX() : line.getEndX();
                int relatedY = downDirection ? line.getStartY() : line.getEndY();
                canvas.drawBitmap(crossBitmap, relatedX - crossBitmap.getWidth() / 2, relatedY - crossBitmap.getHeight() / 2, fillPaint);
            }
        }

        // 绘制清扫区
        dashPaint.setColor(0xFF71BCFB);
        linePaint.setColor(0xFF71BCFB);
        areaPaint.setColor(0x4058B2FF);
        for (StraightLine rect : rectList) {
            // A shape being stretched or dragged is skipped here because drawPreview draws its
            // moved outline instead, once editing is enabled.
            if (editEnabled && selectedRect != null && selectedRect == rect && (rectEditState == EditState.Stretch || rectEditState == EditState.Drag))
                continue;
            Point pointA = rect.getPointA();
            Point pointB = rect.getPointB();
            Point pointC = rect.getPointC();
            Point pointD = rect.getPointD();
            Path path = new Path();
            path.moveTo(pointA.x, pointA.y);
            path.lineTo(pointB.x, pointB.y);
            path.lineTo(pointC.x, pointC.y);
            path.lineTo(pointD.x, pointD.y);
            path.close();
            // Only the selected shape in its own mode gets a dashed outline, no fill and both
            // handles; every other shape gets a solid outline and a translucent fill.
            if (operatingMode == 6 && selectedRect != null && selectedRect == rect) {
                canvas.drawPath(path, dashPaint);
                canvas.drawBitmap(crossBitmap, pointD.x - crossBitmap.getWidth() / 2, pointD.y - crossBitmap.getHeight() / 2, fillPaint);
                canvas.drawBitmap(zoomBitmap, pointC.x - zoomBitmap.getWidth() / 2, pointC.y - zoomBitmap.getHeight() / 2, fillPaint);
            } else {
                canvas.drawPath(path, linePaint);
                canvas.drawPath(path, areaPaint);
            }
        }

        // 绘制禁区
        dashPaint.setColor(0xFFEECA6A);
        linePaint.setColor(0xFFEECA6A);
        // Forbidden zones switch back to the pale white fill; apart from the colours and the mode
        // 5 check, this loop matches the clean-area one.
        areaPaint.setColor(0x66FFFFFF);
        for (StraightLine rect : forbiddenZoneList) {
            if (editEnabled && selectedForbiddenZone != null && selectedForbiddenZone == rect && (forbiddenZoneEditState == EditState.Stretch || forbiddenZoneEditState == EditState.Drag))
                continue;
            Point pointA = rect.getPointA();
            Point pointB = rect.getPointB();
            Point pointC = rect.getPointC();
            Point pointD = rect.getPointD();
            Path path = new Path();
            path.moveTo(pointA.x, pointA.y);
            path.lineTo(pointB.x, pointB.y);
            path.lineTo(pointC.x, pointC.y);
            path.lineTo(pointD.x, pointD.y);
            path.close();
            if (operatingMode == 5 && selectedForbiddenZone != null && selectedForbiddenZone == rect) {
                canvas.drawPath(path, dashPaint);
                canvas.drawBitmap(crossBitmap, pointD.x - crossBitmap.getWidth() / 2, pointD.y - crossBitmap.getHeight() / 2, fillPaint);
                canvas.drawBitmap(zoomBitmap, pointC.x - zoomBitmap.getWidth() / 2, pointC.y - zoomBitmap.getHeight() / 2, fillPaint);
            } else {
                canvas.drawPath(path, linePaint);
                canvas.drawPath(path, areaPaint);
            }
        }
    }

    /**
     * Draws a preview in the selected style: a dashed outline in the given colour, with the delete
     * cross at D and the stretch handle at C, where selectOnPress tests for them.
     */
    private void drawRectShape(Point pointA, Point pointB, Point pointC, Point pointD, Canvas canvas, int color) {
        Path path = new Path();
        path.moveTo(pointA.x, pointA.y);
        path.lineTo(pointB.x, pointB.y);
        path.lineTo(pointC.x, pointC.y);
        path.lineTo(pointD.x, pointD.y);
        path.close();
        dashPaint.setColor(color);
        canvas.drawPath(path, dashPaint);
        canvas.drawBitmap(crossBitmap, pointD.x - crossBitmap.getWidth() / 2, pointD.y - crossBitmap.getHeight() / 2, fillPaint);
        canvas.drawBitmap(zoomBitmap, pointC.x - zoomBitmap.getWidth() / 2, pointC.y - zoomBitmap.getHeight() / 2, fillPaint);
    }
}
