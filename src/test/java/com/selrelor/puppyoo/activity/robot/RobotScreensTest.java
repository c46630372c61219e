package com.selrelor.puppyoo.activity.robot;

import static com.selrelor.puppyoo.Screens.await;
import static com.selrelor.puppyoo.Screens.next;
import static com.selrelor.puppyoo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.Screens;
import com.selrelor.puppyoo.activity.simple.UpgradeHelper;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.lambda.CountdownAutoBean;
import com.selrelor.puppyoo.model.lambda.QueryBespokeRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.core.base.constant.RobotCtrlCommand;
import app.common.GsonHolder;
import app.common.ModeUtil;
import app.robot.base.data.RobotRepository;
import de.greenrobot.event.EventBus;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;
import standin.CloudStandIn;
import standin.RobotStandIn;

/** A robot's appointments and its firmware upgrade page, against the cloud and robot stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RobotScreensTest {
    /**
     * Opens activities, signs in and closes everything it opened when the test ends.
     */
    private final Screens screens = new Screens();
    private CloudStandIn standIn;
    /**
     * Default time zone saved before a test changes it, restored afterwards.
     */
    private TimeZone zone;

    @Before
    public void signIn() throws Exception {
        standIn = CloudStandIn.start();
        screens.signIn(standIn);
        zone = TimeZone.getDefault();
    }

    @After
    public void closeScreens() {
        // Restoring the zone and resetting the upgrade helper keeps the time-zone shift and the
        // moved upgrade start time from leaking into later tests.
        screens.close();
        TimeZone.setDefault(zone);
        UpgradeHelper.reset();
    }

    /** A robot of the signed-in user, powered on and listed. */
    private RobotInfo robot(String prefix) throws Exception {
        // The nanoTime suffix gives each call its own name, so several robots in one run never
        // collide.
        String name = prefix + System.nanoTime();
        Screens.powerOn(standIn.part(RobotStandIn.class), name);
        // The repository only holds the robot after the list is loaded from the cloud, so the
        // lookup by name must come after this call.
        RobotStatusSync.getInstance().loadRobots();
        return RobotRepository.getInstance().getRobotInfo(name);
    }

    /**
     * Reads the robot's appointments straight from the cloud, keyed by its thing name.
     */
    private static List<CountdownAutoBean> autos(RobotInfo robot) {
        QueryBespokeRequest request = new QueryBespokeRequest();
        request.setThing_Name(robot.getThing_Name());
        List<CountdownAutoBean> autos = RobotCloudService.queryBespoke(request).getObject().getAuto_Array();
        // A missing array is treated as no appointments, so size checks work on a robot that has
        // none.
        return autos == null ? new ArrayList<>() : autos;
    }

    /**
     * Fits both the dialog picker and the popup-window picker, since both hold the same hour,
     * minute and OK views; the OK click applies the typed time.
     */
    private static void setTime(View entry, String hour, String minute) {
        ((EditText) entry.findViewById(R.id.picker_edit_hour)).setText(hour);
        ((EditText) entry.findViewById(R.id.picker_edit_minute)).setText(minute);
        entry.findViewById(R.id.picker_txt_ok).performClick();
    }

    /**
     * Always the newest dialog, so each call after a click sees the dialog that click opened.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Saves the page and hands its result to the list, as a device would. */
    private static void save(DeviceBespokeAddActivity page, Intent started, Activity list) throws InterruptedException {
        page.findViewById(R.id.save_bespoken).performClick();
        await(page::isFinishing);
        // Robolectric does not route a finished page's result back to the activity that started
        // it, so the result code is passed on here with no data.
        shadowOf(list).receiveResult(started, shadowOf(page).getResultCode(), null);
    }

    @Test
    public void appointmentsAreAddedChangedAndDeletedInTheCloud() throws Exception {
        // Fixed to UTC+8 so the conversion to the cloud's hours below is predictable.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        RobotInfo robot = robot("R35-");
        DeviceBespokeActivity list = screens.open(new Intent().putExtra("intent_bean", robot), DeviceBespokeActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.bespoke_lv);
        // The list starts empty and shows its empty text once the cloud's reply has arrived.
        await(() -> list.findViewById(R.id.bespoke_txt_empty).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.title_right).performClick();
        // The Intent the list started for a new appointment; it is reused to open the page and
        // later to return its result.
        Intent started = next();
        DeviceBespokeAddActivity page = screens.open(started, DeviceBespokeAddActivity.class);
        page.findViewById(R.id.bespoke_rl_open).performClick();
        setTime(dialog(), "7", "30");
        page.findViewById(R.id.bespoke_rl_repeat).performClick();
        // Each click fetches the current dialog again; these clicks leave weekdays only, once, as
        // the next assertion shows.
        for (int id : new int[]{R.id.repeat_cb_6, R.id.repeat_cb_7, R.id.repeat_rb_1, R.id.repeat_txt_ok}) {
            dialog().findViewById(id).performClick();
        }
        assertEquals("Mon Tue Wed Thu Fri · 1 times", text(page, R.id.bespoke_txt_repeatTime));
        page.findViewById(R.id.bespoke_rl_closeTime).performClick();
        // The closing time is picked in a popup window, not a dialog, so its content view is taken
        // from the application's latest popup.
        setTime(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "9", "5");
        assertEquals("09:05", text(page, R.id.bespoke_txt_closeTime));
        // Saving stores two cloud appointments: the opening time and the closing time.
        save(page, started, list);

        // 07:30 at UTC+8 is 23:30 UTC the day before: Monday to Friday become Sunday to Thursday.
        List<CountdownAutoBean> autos = autos(robot);
        assertEquals(2, autos.size());
        // The cloud's order isn't relied on: the one at hour 23 (07:30 local) is the "on"
        // appointment.
        CountdownAutoBean on = autos.get(0).getAuto_Hour() == 23 ? autos.get(0) : autos.get(1);
        assertEquals("auto", on.getWorking_status());
        // Five bits are set, as many as the repeat days chosen.
        assertEquals(0b1001111, on.getRepeat_Flag());
        await(() -> rows.getCount() == 2);
        assertEquals("07:30", text(rows.getChildAt(0), R.id.bespoke_item_time));
        assertEquals("Close", text(rows.getChildAt(1), R.id.bespoke_item_state));

        // The "off" one stays off when its time changes.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        started = next();
        page = screens.open(started, DeviceBespokeAddActivity.class);
        assertEquals("Close", text(page, R.id.bespoke_txt_openTime02));
        page.findViewById(R.id.bespoke_rl_open).performClick();
        setTime(dialog(), "10", "0");
        save(page, started, list);
        await(() -> rows.getCount() == 2 && text(rows.getChildAt(1), R.id.bespoke_item_time).equals("10:00"));
        // 10:00 at UTC+8 is 02:00 UTC, and the appointment keeps its stop status instead of
        // becoming a cleaning one.
        assertTrue(autos(robot).stream().anyMatch(auto -> auto.getAuto_Hour() == 2 && RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value.equals(auto.getWorking_status())));

        // Leaving an edited appointment asks first; "don't save" leaves it as it was.
        page = screens.open(started, DeviceBespokeAddActivity.class);
        page.findViewById(R.id.bespoke_rl_repeat).performClick();
        dialog().findViewById(R.id.repeat_txt_ok).performClick();
        // Back is sent straight to onKeyDown; with unsaved changes it opens a confirm dialog
        // instead of finishing at once.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog().findViewById(R.id.dialog_txt_negative).performClick();
        assertTrue(page.isFinishing());

        // A swipe shows the row's "delete".
        long now = SystemClock.uptimeMillis();
        float y = rows.getChildAt(0).getHeight() / 2f;
        // Swipes left from x=300 to x=20 at mid-row height: 280 px, enough to scroll the row open.
        for (float[] move : new float[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) move[0], move[1], y, 0));
        }
        ViewGroup swiped = (ViewGroup) rows.getChildAt(0);
        // A positive horizontal scroll means the row slid left to show its menu.
        assertTrue(swiped.getScrollX() > 0);
        ((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
        // Waits for both the list and the cloud, so only the 10:00 appointment remains in each.
        await(() -> rows.getCount() == 1 && autos(robot).size() == 1);
        assertEquals("10:00", text(rows.getChildAt(0), R.id.bespoke_item_time));
    }

    @Test
    public void lampAppointmentsAreThoseOfItsLamp() throws Exception {
        RobotInfo lamp = robot("Lamp-");
        // The lamp key goes in as intent_str; the list passes it on to the add page it starts.
        BedLampBespokeActivity list = screens.open(new Intent().putExtra("intent_bean", lamp).putExtra("intent_str", "L1"),
                BedLampBespokeActivity.class);
        list.findViewById(R.id.title_right).performClick();
        Intent started = next();
        assertEquals("L1", started.getStringExtra("intent_str"));
        DeviceBespokeAddActivity page = screens.open(started, DeviceBespokeAddActivity.class);
        page.findViewById(R.id.bespoke_rl_open).performClick();
        setTime(dialog(), "21", "15");
        save(page, started, list);
        // A lamp appointment carries its lamp's key and uses the "on" status instead of "auto".
        CountdownAutoBean auto = autos(lamp).get(0);
        assertEquals("L1", auto.getBed_Lamp_Key());
        assertEquals("on", auto.getWorking_status());

        // Another key on the same robot shows an empty list, so appointments are filtered by lamp.
        BedLampBespokeActivity other = screens.open(new Intent().putExtra("intent_bean", lamp).putExtra("intent_str", "L2"),
                BedLampBespokeActivity.class);
        await(() -> other.findViewById(R.id.bespoke_txt_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void upgradeShowsTheRobotsProgressAndResultOrRunsOutOfTime() throws Exception {
        RobotInfo robot = robot("U-");
        RobotStandIn robots = standIn.part(RobotStandIn.class);
        RobotStatusSync sync = RobotStatusSync.getInstance();
        robots.upgrade(robot.getThing_Name(), "success");
        // Status is only read when polled, so each wait refreshes it until the robot reports that
        // it is upgrading.
        await(() -> {
            sync.refreshStatus();
            return ModeUtil.isUpgrading(robot);
        });
        RobotVersionStateActivity page = screens.open(new Intent().putExtra("intent_bean", robot), RobotVersionStateActivity.class);
        // While upgrading, the remaining-time view shows a percentage.
        await(() -> text(page, R.id.txt_time_remaining).endsWith("%") && text(page, R.id.checkVersion_txt_update).equals("Upgrading"));
        await(() -> {
            sync.refreshStatus();
            return text(page, R.id.checkVersion_txt_update).equals("The upgrade succeeded.");
        });
        assertEquals("Done", text(page, R.id.checkVersion_txt_check));
        page.findViewById(R.id.checkVersion_txt_check).performClick();
        // Closing the finished page returns RESULT_OK to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The finished page is gone, as on a device: it hears no more states.
        EventBus.getDefault().unregister(page);

        // A robot that hangs: 8 minutes after the upgrade's timer started, it counts as failed.
        robots.upgrade(robot.getThing_Name(), null);
        await(() -> {
            sync.refreshStatus();
            return ModeUtil.isUpgrading(robot);
        });
        RobotVersionStateActivity hung = screens.open(new Intent().putExtra("intent_bean", robot), RobotVersionStateActivity.class);
        // Ten seconds pass without a timeout, so the page still shows the upgrade running.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("Upgrading", text(hung, R.id.checkVersion_txt_update));
        // Its next part restarts the timer once; later states of that part keep it running.
        RobotInfo vendor = GsonHolder.getGson().fromJson(GsonHolder.getGson().toJson(robot), RobotInfo.class);
        vendor.setWorking_status_str("upgrading_vendor");
        // The first state of the new part restarts the timer; moving startTime back 8 minutes then
        // makes the timer look 8 minutes old, and the second post of the same part does not
        // restart it.
        EventBus.getDefault().post(new EventBean(8109, vendor));
        UpgradeHelper.startTime -= TimeUnit.MINUTES.toMillis(8);
        EventBus.getDefault().post(new EventBean(8109, vendor));
        // Lets the page's timer check run, which now finds the time exceeded.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("The upgrade failed.", text(hung, R.id.checkVersion_txt_update));
        // The same button retries: the page starts upgrading again and shows the running text.
        hung.findViewById(R.id.checkVersion_txt_check).performClick();
        assertEquals("Upgrading…", text(hung, R.id.checkVersion_txt_update));
    }
}
