/*
 * Drives the visual and laser map edit overlays with made-up touches and checks the shapes they
 * report back. Each view is laid out at 1024 px and given a half-scale transform, so every view
 * pixel stands for two map units; a test then loads data, picks an operating mode and gestures.
 * The shared listener turns each add, remove or clear into a string in events, so assertions can
 * check both the order and the content of the callbacks. Mode must be set before each gesture,
 * since the same drag draws, deletes or moves depending on it.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selrelor.puppyoo.model.WallBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.GsonHolder;

/**
 * The map edit overlays through their public calls: a 1024 px view shows the 2048-unit map at half
 * size, so a view pixel is two map units; walls, areas, zones and points are read back from the
 * views' lists and listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class MapEditViewsTest {
    /**
     * Collects listener callbacks in arrival order; tests clear it between phases so later
     * assertions see only the later callbacks.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records shape type, endpoints and the list size after the change, e.g. "add 0
     * 200,200-400,200 of 2" is a type 0 shape whose list now holds two; onClear carries no shape
     * and records only "changed".
     */
    private final VisualConstants.ShapeListener shapes = new VisualConstants.ShapeListener() {
        @Override
        public void onAdd(int shapeType, StraightLine shape, ArrayList<StraightLine> all) {
            events.add("add " + shapeType + " " + line(shape) + " of " + all.size());
        }

        @Override
        public void onRemove(int shapeType, StraightLine shape, ArrayList<StraightLine> all) {
            events.add("remove " + shapeType + " " + line(shape) + " of " + all.size());
        }

        @Override
        public void onClear() {
            events.add("changed");
        }
    };

    /**
     * Formats a shape as "startX,startY-endX,endY" in map units, the form every expected string
     * uses.
     */
    private static String line(StraightLine s) {
        return s.getStartX() + "," + s.getStartY() + "-" + s.getEndX() + "," + s.getEndY();
    }

    /**
     * Exact 1024 x 1024 measure and layout give hit tests and drawing a known size; the same view
     * is returned for chaining.
     */
    private static <T extends View> T halfSize(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1024, 1024);
        return view;
    }

    /**
     * Map to view scale: map point (400, 200) shows at view (200, 100), and a view touch at (100,
     * 100) lands on map (200, 200).
     */
    private static Matrix half() {
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        return matrix;
    }

    /**
     * Down time and meta state are 0; the result is whether the view consumed the event, which
     * tests use to tell a taken press from one passed on.
     */
    private static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        return view.dispatchTouchEvent(event);
    }

    /**
     * Only the DOWN's result is returned; whether the move and up were consumed is ignored.
     */
    private static boolean drag(View view, float x, float y, float toX, float toY) {
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        return taken;
    }

    /**
     * Like drag, reports only whether the press itself was taken.
     */
    private static boolean tap(View view, float x, float y) {
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        return taken;
    }

    @Test
    public void visualMapDrawsAndDeletesWallsAndOneNoGoRectangle() {
        VisualGraphicsView view = halfSize(new VisualGraphicsView(RuntimeEnvironment.getApplication()));
        view.setContentTransform(new RectF(0, 0, 1024, 1024), half());
        view.setWallListener(shapes);
        // The robot's wall: bytes (5, 10) to (5, 60), turned and swapped into map units.
        view.setData(GsonHolder.getGson().fromJson("{wall_line_x:[5,5],wall_line_y:[10,60]}", WallBean.class));

        // Mode 1: the tap adds no wall (no event), while the drag (100,100) to (200,100) becomes
        // map 200,200-400,200, the second wall after the robot's.
        view.setOperatingMode(1);
        tap(view, 100, 300);
        drag(view, 100, 100, 200, 100);
        // Mode 2: the drag (300,300) to (250,260) is reported with corners ordered,
        // 500,520-600,600. Each add reports a list of one, so the second rectangle takes the
        // first's place without a remove callback.
        view.setOperatingMode(2);
        drag(view, 300, 300, 250, 260);
        drag(view, 600, 600, 700, 700);
        assertEquals(List.of("add 0 200,200-400,200 of 2", "add 1 500,520-600,600 of 1",
                "add 1 1200,1200-1400,1400 of 1"), events);

        events.clear();
        // Mode 3 deletes: (500,300) is far from every shape and is not consumed; (150,101) is 1 px
        // off the drawn wall, (880,1000) is midway along the robot's wall, shown from x 780 to
        // 980, and (698,602) is inside the rectangle, shown from (600,600) to (700,700).
        view.setOperatingMode(3);
        assertFalse(tap(view, 500, 300));
        assertTrue(tap(view, 150, 101));
        assertTrue(tap(view, 880, 1000));
        assertTrue(tap(view, 698, 602));
        assertEquals(List.of("remove 0 200,200-400,200 of 1", "remove 0 1960,2000-1560,2000 of 0",
                "remove 1 1200,1200-1400,1400 of 0"), events);
        // With every shape deleted, both kinds can take another one.
        assertTrue(view.hasLineCapacity(1) && view.hasRectCapacity(1));
    }

    @Test
    public void visualMapPicksAPointAndPassesPressesInItsIdleMode() {
        VisualGraphicsView view = halfSize(new VisualGraphicsView(RuntimeEnvironment.getApplication()));
        // The content rect starts 12 px right, so a touch at (62, 20) maps to ((62 - 12) * 2, 20 *
        // 2) = (100, 40).
        view.setContentTransform(new RectF(12, 0, 1036, 1024), half());
        view.setOnMapTouchListener(() -> events.add("touched"));
        view.setOnPointListener((x, y) -> events.add(x + "," + y));

        // With no mode set, the press is not consumed but still counts as a map touch.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 50, 50));
        view.setOperatingMode(4);
        assertTrue(tap(view, 62, 20));
        // The point arrives last, after both presses have been reported as touches.
        assertEquals(List.of("touched", "touched", "100,40"), events);
    }

    private LaserGraphicsView laserView() {
        LaserGraphicsView view = halfSize(new LaserGraphicsView(RuntimeEnvironment.getApplication()));
        view.setMapTransform(new RectF(0, 0, 1024, 1024), half());
        view.setWallListener(shapes);
        // A 311-cell map, origin (5, 5): cell c is at (c + 5 + 100) * 4 map units.
        view.setData(GsonHolder.getGson().fromJson("{mapWidth:311,mapHigh:311,mapOrigin:[5,5],"
                + "laser_wall_line_x:[10,60],laser_wall_line_y:[10,10],"
                + "planning_rect_x:[0,0,20,20],planning_rect_y:[0,20,20,0],"
                + "forbidden_zone_x:[200,200,220,220],forbidden_zone_y:[200,220,220,200]}", WallBean.class));
        return view;
    }

    @Test
    public void laserMapDrawsDeletesWallsAndPicksAPoint() {
        LaserGraphicsView view = laserView();
        // Worked from the formula above: wall cells x 10 and 60, y 10 give (10 + 105) * 4 = 460
        // and (60 + 105) * 4 = 660; the area corner at cell 0 gives 420 and the zone corner at
        // cell 200 gives 1220.
        assertEquals("460,460-660,460", line(view.getLineList().get(0)));
        assertEquals(new Point(420, 420), view.getRectList().get(0).getPointA());
        assertEquals(new Point(1220, 1220), view.getForbiddenZoneList().get(0).getPointA());

        view.setOperatingMode(1);
        // The drawn wall goes after the loaded one, its view coordinates doubled; the laser view
        // raises no add entry for it.
        drag(view, 100, 600, 300, 600);
        assertEquals("200,1200-600,1200", line(view.getLineList().get(1)));
        view.setOperatingMode(3);
        // The loaded wall shows at view y 230 from x 230 to 330, so (280, 231) is 1 px off its
        // middle; one wall, the drawn one, remains.
        assertTrue(tap(view, 280, 231));
        assertEquals(List.of("changed", "remove 0 460,460-660,460 of 1"), events);

        events.clear();
        view.setOnPointListener((x, y) -> events.add(x + "," + y));
        view.setOperatingMode(4);
        // No content offset here, so the point is simply doubled.
        tap(view, 30, 40);
        assertEquals(List.of("60,80"), events);
    }

    @Test
    public void laserMapMovesStretchesAndDeletesACleaningArea() {
        LaserGraphicsView view = laserView();
        view.setOperatingMode(6);
        // In mode 6 a new area is placed at a fixed corner and appended after the loaded one.
        assertTrue(view.addRect());
        StraightLine area = view.getRectList().get(1);
        assertEquals(new Point(722, 856), area.getPointA());

        // A press outside the area and its handles is passed on.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 900, 100));
        // Pressed but not yet moved, the area stays drawn, its left edge dashed.
        touch(view, MotionEvent.ACTION_DOWN, 500, 500);
        Bitmap shown = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The area's corner A shows at (361, 428), so this pixel lies on its left edge just below
        // the corner.
        assertEquals(0xFF71BCFB, shown.getPixel(361, 430));
        // Moving by (20, 10) view pixels shifts the whole area by (40, 20) map units: A 722,856 to
        // 762,876, and C to 1444,1284.
        assertTrue(drag(view, 500, 500, 520, 510));
        assertEquals(new Point(762, 876), area.getPointA());
        assertEquals(new Point(1444, 1284), area.getPointC());
        // (722, 642) is C's view position, so this drag stretches from that corner: C goes to the
        // drag's end doubled, and B keeps A's x with C's new y.
        assertTrue(drag(view, 722, 642, 800, 700));
        assertEquals(new Point(1600, 1400), area.getPointC());
        assertEquals(new Point(762, 1400), area.getPointB());
        // (800, 438) is the stretched area's top-right corner in view pixels; the tap there
        // deletes it, leaving only the loaded area.
        assertTrue(tap(view, 800, 438));
        assertEquals(1, view.getRectList().size());
        // Its handles went with it: a press there is passed on.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 800, 438));
        // Four callbacks in all reach the shared listener across this load, add, move, stretch and
        // delete.
        assertEquals(4, events.size());
    }

    @Test
    public void laserMapTakesSixteenForbiddenZonesAtMost() {
        LaserGraphicsView view = laserView();
        view.setOperatingMode(5);
        // The loaded data already holds one zone, so fifteen adds reach sixteen and the next is
        // refused; areas follow the same cap.
        for (int i = 1; i < 16; i++) {
            assertTrue(view.addForbiddenZone());
        }
        assertFalse(view.addForbiddenZone());
        assertEquals(16, view.getForbiddenZoneList().size());
        view.setOperatingMode(6);
        for (int i = 1; i < 16; i++) {
            assertTrue(view.addRect());
        }
        assertFalse(view.addRect());
        assertEquals(16, view.getRectList().size());
    }
}
