/*
 * Draws each map view into a bitmap and checks the colours at positions worked out from its data,
 * then drives the hint views, the banner and the direction pads. Map tests lay a view out, give it
 * a display rect or matrix, feed it data and read pixels; column collects the colours down a short
 * run, so a thin line can be found without knowing its exact row. Timed behaviour is checked by
 * advancing the paused main looper with ShadowLooper, so delayed posts run only when a test idles
 * the looper.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.simple.gyro.FlowMarkView;
import com.selrelor.puppyoo.activity.simple.gyro.GyroCtrlView;
import com.selrelor.puppyoo.activity.simple.gyro.GyroCtrlView2;
import com.selrelor.puppyoo.model.FlowMapData;
import com.selrelor.puppyoo.model.GyroBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Scalar;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.common.GsonHolder;
import app.core.base.constant.RobotCtrlCommand;
import app.core.base.constant.RobotCtrlCommand2;

/**
 * The map views through their public calls, read back from what they draw: a 2048 px view shows
 * the 2048-unit map one to one unless a zoom base says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewsTest {
    /** The outline's colour when a view gives none. */
    private static final int BORDER = 0xFFC77171;
    /**
     * Expected at the charging station's spot in every map test.
     */
    private static final int STATION = 0xFF43A047;

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Exact square measure and layout; drawn needs it, since a view that has not been laid out has
     * zero size and createBitmap rejects a zero width.
     */
    private static <T extends View> T laidOut(T view, int side) {
        view.measure(View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, side, side);
        return view;
    }

    /**
     * Software draw of the whole view into an ARGB_8888 bitmap of the view's own size, so pixel
     * coordinates equal view coordinates.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colours down a column of the bitmap, from row y to row toY. */
    private static Set<Integer> column(Bitmap bitmap, int x, int y, int toY) {
        // A set loses order and repeats; both ends of the row range are included.
        Set<Integer> colours = new HashSet<>();
        for (; y <= toY; y++) {
            colours.add(bitmap.getPixel(x, y));
        }
        return colours;
    }

    private static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void laserMapShowsItsGridTrackRobotAndStation() {
        // A 2048 px view with an identity matrix, so map units are pixels.
        LaserMarkView view = laidOut(new LaserMarkView(context()), 2048);
        view.onDisplayMatrixChanged(new RectF(0, 0, 2048, 2048), new Matrix());
        // 8 x 8 free cells (type 0) placed from cell 251; the robot went along row 4 from column 0 to 6.
        MarkInfo map = new MarkInfo();
        map.update(Base64.encodeToString(new byte[16], Base64.DEFAULT), 8, 8, List.of(0.0, 6.0), List.of(4.0, 4.0), List.of(0, 0), 1);
        view.setData(map);
        view.setChargePoint(true, 600, 600);
        // A station point outside the 2048 map; the station is still drawn at (600, 600)
        // afterwards.
        view.setChargePoint(true, 3000, 10);

        Bitmap shown = drawn(view);
        // Probes a few pixels apart near the centre, where the cells, the track and the robot
        // meet.
        assertEquals(0xFF5BABFD, shown.getPixel(1016, 1028));
        assertEquals(0xFFEAA2F3, shown.getPixel(1016, 1020));
        assertEquals(0xFF23FFFF, shown.getPixel(1028, 1020));
        assertEquals(STATION, shown.getPixel(600, 600));
        // The outline is looked for in a short run above the cells rather than at one exact row.
        assertTrue(column(shown, 1016, 995, 1010).contains(BORDER));
    }

    @Test
    public void visualMapShowsTheOutlinedTrackTheRobotAndItsStation() {
        VisualMarkView view = laidOut(new VisualMarkView(context()), 2048);
        view.setDisplayRect(new RectF(0, 0, 2048, 2048), null);
        // Bytes b are drawn at 8 * (255 - b), the y byte across: (1240, 1240) to (920, 1240) to (920, 1080).
        view.setGyroData(new GyroBean(new byte[]{100, 100, 120}, new byte[]{100, (byte) 140, (byte) 140}, 60), false, 3, null);
        view.setPointer(true, 400, 400);

        Bitmap shown = drawn(view);
        // Column x 1080 crosses the horizontal leg at y 1240, which runs from x 920 to 1240.
        Set<Integer> across = column(shown, 1080, 1230, 1250);
        assertTrue(across.contains(0xFFF5EDD2) && across.contains(BORDER));
        assertEquals(0xFF8ABADD, shown.getPixel(920, 1080));
        assertEquals(STATION, shown.getPixel(400, 400));
        // The reported first point is the last listed one, (920, 1080), where the robot is drawn.
        assertEquals(new Point(920, 1080), view.getFirstPoint());
    }

    @Test
    public void evMapOverAZoomedBaseShowsMarksTrackInItsBorderColourAndMiniMap() {
        VisualGyroView base = laidOut(new VisualGyroView(context()), 1024);
        EvMarkView view = laidOut(new EvMarkView(context()), 1024);
        PhotoViewAttacher attacher = base.getAttacher();
        // The base's attacher passes its display matrix to the mark view, so the mark view follows
        // the base's zoom.
        attacher.setOnDisplayMatrixChangeListener(view);
        assertTrue(base.prepareBitmap(attacher));
        // Scale 2 about the origin: map (400, 400) shows at (800, 800), and the track's (120, 120)
        // at (240, 240).
        attacher.setScale(2f, 0f, 0f);
        // The column check below finds RGB 0x0000FF, so this Scalar's third channel comes out as
        // blue.
        view.setBorderColor(new Scalar(0, 0, 255, 255));
        view.setChargePoint(true, 400, 400);
        // Marks: a 16 x 2 cell bitmask from cell (235, 210), drawn about x 360, y 40..160.
        LaserParams marks = new LaserParams().configure("/////w==", 1, new int[]{235, 210}, new int[]{250, 211});
        // The track runs from (120, 120) to (280, 120) in map units.
        view.drawGyroData(new GyroBean(new byte[]{(byte) 240, (byte) 240}, new byte[]{(byte) 240, (byte) 220}, 90), true, 0, marks);

        Bitmap shown = drawn(view);
        assertEquals(0xFF5BABFD, shown.getPixel(712, 200));
        // Column x 400 crosses the track at view y 240, where both the marks colour and the blue
        // border show.
        Set<Integer> across = column(shown, 400, 215, 265);
        assertTrue(across.contains(0xFF5BABFD) && across.stream().anyMatch(c -> (c & 0xFFFFFF) == 0xFF));
        // Just past the track's end, map (280, 120) shown at (560, 240).
        assertEquals(0xFF23FFFF, shown.getPixel(561, 241));
        assertEquals(STATION, shown.getPixel(800, 800));
        // The mini map bitmap is separate from the view and is checked directly.
        assertNotEquals(Color.BLACK, view.getMapBitmap().getPixel(25, 15));
        // Read back from the GyroBean's last argument.
        assertEquals(90, view.getClearTime());

        // Marks narrower than a byte: 6 x 2 cells from (235, 210), one byte a row; the second row is about x 350.
        view.drawGyroData(null, true, 0, new LaserParams().configure("/Pw=", 2, new int[]{235, 210}, new int[]{240, 211}));
        shown = drawn(view);
        assertEquals(0xFF5BABFD, shown.getPixel(700, 280));
        // After the redraw only the second row's probe shows the marks colour.
        assertNotEquals(0xFF5BABFD, shown.getPixel(700, 200));
    }

    @Test
    public void flowMapShowsItsCellsOutlinedAndTheRobot() {
        FlowMarkView view = laidOut(new FlowMarkView(context()), 2048);
        view.onDisplayMatrixChanged(new RectF(0, 0, 2048, 2048), null);
        // Outlines are asked for before data arrives.
        view.setIfDrawBorder(true);
        // Cells (x, y, type): (100, 100) clean, (100, 101) obstacle, (101, 101) the robot's path.
        view.setData(GsonHolder.getGson().fromJson(
                "{map_data:[{packet_index:0,x_info:'ZGRl',y_info:'ZGVl',map_data:'AQID'}]}", FlowMapData.class));

        Bitmap shown = drawn(view);
        assertEquals(0xFFFFC9C9, shown.getPixel(1250, 1250));
        // The same colour as BORDER: the outline left of the cell.
        assertEquals(0xFFC77171, shown.getPixel(1237, 1250));
        // Another short run, since the edge's exact row is not fixed.
        assertTrue(column(shown, 1250, 1240, 1248).contains(0xFF27C0AF));
        assertEquals(0xFFFF7F7F, shown.getPixel(1240, 1240));
    }

    @Test
    public void hintsShowOnceAndGoAway() {
        // A real activity attaches and lays out the hint, a 600 x 200 child of the frame, so its
        // cross has a position.
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout screen = new FrameLayout(activity);
        LaserHintView hint = new LaserHintView(activity);
        hint.setVisibility(View.GONE);
        TextView bannerText = new TextView(activity);
        screen.addView(hint, 600, 200);
        screen.addView(bannerText);
        activity.setContentView(screen);
        List<String> ended = new ArrayList<>();
        hint.setAnimationEnd(() -> ended.add("hint"));

        // show makes the hint visible; idling the looper for 500 ms lets its posted work run.
        hint.setHintText("Draw a wall").show();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("Draw a wall", ((TextView) hint.findViewById(R.id.tv_1)).getText().toString());
        View cross = hint.findViewById(R.id.iv_cross);
        // An up left of the cross leaves the hint shown; one 10 px inside the cross hides it and
        // fires the end callback once.
        touch(hint, MotionEvent.ACTION_UP, cross.getLeft() - 10, 10);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, hint.getVisibility());
        touch(hint, MotionEvent.ACTION_UP, cross.getLeft() + 10, 10);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(List.of("hint"), ended);

        // A timed message hides after 1600 ms; while a persistent one is up, a timed one neither
        // replaces it nor hides it, and only a dismiss hides it.
        HintBanner banner = new HintBanner(bannerText, bannerText);
        banner.show(HintBanner.TYPE_TIMED, "Saved");
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bannerText.getVisibility());
        banner.show(HintBanner.TYPE_PERSISTENT, "Mapping");
        banner.show(HintBanner.TYPE_TIMED, "Saved");
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bannerText.getVisibility());
        assertEquals("Mapping", bannerText.getText().toString());
        banner.show(HintBanner.TYPE_DISMISS, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bannerText.getVisibility());
    }

    @Test
    public void directionPadSendsEitherCommandSetAndStops() {
        // On a 300 px pad, (150,150) is the centre and presses 120 px out pick a key: top
        // (150,30), left (30,150), right (270,150), bottom (150,270).
        GyroCtrlView2 pad = laidOut(new GyroCtrlView2(context()), 300);
        List<Object> sent = new ArrayList<>();
        pad.setOnCtrlListener(sent::add);
        // A press at the centre sends nothing; the second down on the top key sends FRONT and its
        // up sends STOP, from RobotCtrlCommand2.
        touch(pad, MotionEvent.ACTION_DOWN, 150, 150);
        touch(pad, MotionEvent.ACTION_DOWN, 150, 30);
        touch(pad, MotionEvent.ACTION_UP, 150, 30);
        assertEquals(List.of(RobotCtrlCommand2.ROBOT_CTRL_FRONT, RobotCtrlCommand2.ROBOT_CTRL_STOP), sent);

        sent.clear();
        // In this mode commands come from RobotCtrlCommand and go to the second listener.
        pad.setIsAwsRobot(true);
        pad.setOnAwsCtrlListener(sent::add);
        // A quick tap on left leaves only LEFT within 300 ms, and a later press on right sends
        // RIGHT with no STOP in between.
        touch(pad, MotionEvent.ACTION_DOWN, 30, 150);
        touch(pad, MotionEvent.ACTION_UP, 30, 150);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(pad, MotionEvent.ACTION_DOWN, 270, 150);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(List.of(RobotCtrlCommand.ROBOT_CTRL_LEFT, RobotCtrlCommand.ROBOT_CTRL_RIGHT), sent);
        // Sliding the held finger onto the bottom key sends STOP rather than a new direction.
        touch(pad, MotionEvent.ACTION_MOVE, 150, 270);
        assertEquals(RobotCtrlCommand.ROBOT_CTRL_STOP, sent.get(2));

        // A held key stops when its gesture is cancelled or lifted off the key.
        sent.clear();
        touch(pad, MotionEvent.ACTION_DOWN, 30, 150);
        // A cancel stops the held key; back in the other mode, an up over the centre stops it too.
        touch(pad, MotionEvent.ACTION_CANCEL, 30, 150);
        pad.setIsAwsRobot(false);
        touch(pad, MotionEvent.ACTION_DOWN, 30, 150);
        touch(pad, MotionEvent.ACTION_UP, 150, 150);
        assertEquals(List.of(RobotCtrlCommand.ROBOT_CTRL_LEFT, RobotCtrlCommand.ROBOT_CTRL_STOP,
                RobotCtrlCommand2.ROBOT_CTRL_LEFT, RobotCtrlCommand2.ROBOT_CTRL_STOP), sent);

        // The map screen's pad: a press soon after a tap is not stopped by the tap's late stop.
        GyroCtrlView mapPad = laidOut(new GyroCtrlView(context()), 300);
        sent.clear();
        mapPad.setOnAwsCtrlListener(sent::add);
        // Tap top, press it again within 300 ms, then wait 400 ms: the list gains no STOP until
        // the cancel, so the first tap's stop does not cut the second press.
        touch(mapPad, MotionEvent.ACTION_DOWN, 150, 30);
        touch(mapPad, MotionEvent.ACTION_UP, 150, 30);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(mapPad, MotionEvent.ACTION_DOWN, 150, 30);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        touch(mapPad, MotionEvent.ACTION_CANCEL, 150, 30);
        touch(mapPad, MotionEvent.ACTION_DOWN, 30, 150);
        touch(mapPad, MotionEvent.ACTION_UP, 150, 150);
        // Idling afterwards adds nothing beyond the STOP sent on the up.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(List.of(RobotCtrlCommand.ROBOT_CTRL_FRONT, RobotCtrlCommand.ROBOT_CTRL_FRONT, RobotCtrlCommand.ROBOT_CTRL_STOP,
                RobotCtrlCommand.ROBOT_CTRL_LEFT, RobotCtrlCommand.ROBOT_CTRL_STOP), sent);
    }
}
