package com.selrelor.puppyoo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selrelor.puppyoo.Screens.await;
import static com.selrelor.puppyoo.Screens.next;
import static com.selrelor.puppyoo.Screens.powerOn;
import static com.selrelor.puppyoo.Screens.text;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.Screens;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.activity.MessageCenterActivity;
import com.selrelor.puppyoo.activity.deploy.BarcodeScan2Activity;
import com.selrelor.puppyoo.activity.mine.EditNameActivity;
import com.selrelor.puppyoo.activity.mine.SettingActivity;
import com.selrelor.puppyoo.activity.mine.ThreeActivity;
import com.selrelor.puppyoo.activity.robot.RobotVersionStateActivity;
import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.mobile.authUI.MySignInActivity;
import com.selrelor.puppyoo.model.NotifyMessage;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.view.BatteryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import app.common.PlaceManager;
import app.common.PlaceRepository;
import app.common.PreferenceStore;
import app.core.base.util.api.ApiClient;
import app.robot.base.data.RobotRepository;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;
import standin.CloudStandIn;
import standin.RobotStandIn;

/** The main screen's jobs after a real sign-in, against the cloud and robot stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Screens screens = new Screens();
    /**
     * Started for each test; robots is its simulated-robot part, where a test powers robots on and
     * changes their state.
     */
    private CloudStandIn standIn;
    private RobotStandIn robots;
    /**
     * The account returned by sign-in, used in robot names and checked in the map request.
     */
    private String user;

    @Before
    public void signIn() throws Exception {
        standIn = CloudStandIn.start();
        robots = standIn.part(RobotStandIn.class);
        user = screens.signIn(standIn);
    }

    @After
    public void closeScreens() {
        screens.close();
    }


    @Test
    public void robotListShowsTheUsersRobotsAndOpensTheirScreens() throws Exception {
        String name = "R35-" + user.hashCode();
        powerOn(robots, name).setBattery(64);
        MainActivity main = screens.open(new Intent(), MainActivity.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.robot_rv);
        // One robot gives two adapter items, so the list holds one row beyond the robots. The null
        // check waits until the first row is bound before its state text is read.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildAt(0).findViewById(R.id.robot_txt_state) != null
                && text(list.getChildAt(0), R.id.robot_txt_state).equals("Standby"));
        View row = list.getChildAt(0);
        assertEquals(name, text(row, R.id.robot_txt_name));
        assertEquals(64, ((BatteryView) row.findViewById(R.id.robot_view_battery)).getLevel());

        // The row opens the control screen with the robot's RobotInfo as a parcelable; the detail
        // icon opens the detail screen.
        row.performClick();
        Intent control = next();
        assertEquals("com.selrelor.puppyoo.activity.simple.RobotCtrlActivity", control.getComponent().getClassName());
        assertEquals(name, control.<RobotInfo>getParcelableExtra("intent_bean").getThing_Name());
        row.findViewById(R.id.robot_img_detail).performClick();
        assertEquals("com.selrelor.puppyoo.activity.simple.SRobotDetailActivity", next().getComponent().getClassName());

        // An upgrading robot opens the upgrade page; an offline one is not opened at all.
        RobotInfo robot = RobotRepository.getInstance().getRobotInfo(name);
        // The repository's RobotInfo is changed in place, and the next click already follows the
        // new status.
        robot.setWorking_status_str("upgrading_wifi");
        row.performClick();
        assertEquals(RobotVersionStateActivity.class.getName(), next().getComponent().getClassName());
        robots.robot(name).setConnected(false);
        await(() -> text(list.getChildAt(0), R.id.robot_txt_state).equals("Offline"));
        list.getChildAt(0).performClick();
        // An offline robot's row starts no activity, so next gives null.
        assertNull(next());
    }

    @Test
    public void draggingARobotSavesTheOrderForTheNextList() throws Exception {
        powerOn(robots, "A-" + user.hashCode());
        powerOn(robots, "B-" + user.hashCode());
        MainActivity main = screens.open(new Intent(), MainActivity.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.robot_rv);
        // Two robots give three items; the extra row is not draggable, its movement flags being 0.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        RobotListFragment fragment = (RobotListFragment) main.getSupportFragmentManager().getFragments().get(0);
        DragSwipeCallback drag = new DragSwipeCallback(fragment);
        // The cloud lists the robots in no set order: the first two rows trade places.
        List<String> before = List.of(fragment.robots.get(0).getThing_Name(), fragment.robots.get(1).getThing_Name());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals(0, drag.getMovementFlags(list, list.findViewHolderForAdapterPosition(2)));
        // onMove swaps the first two rows; clearView, at the drag's end, saves the new order for
        // the current user.
        assertTrue(drag.onMove(list, first, list.findViewHolderForAdapterPosition(1)));
        drag.clearView(list, first);

        assertEquals(List.of(before.get(1), before.get(0)), PlaceRepository.getInstance().getRobotOrder(ApiClient.getCurrentUser()));
        // A fresh load returns the robots in the saved order, not the cloud's.
        RobotStatusSync.getInstance().loadRobots();
        assertEquals(before.get(1), RobotRepository.getInstance().getRobots().get(0).getThing_Name());
    }

    @Test
    public void emptyOrFailedRobotListOffersToAddARobot() throws Exception {
        String local = System.getProperty(Endpoints.LOCAL_PROPERTY);
        // Loopback port 1 makes the robot load fail; the property is put back in finally, before
        // any assertion can stop the test.
        System.setProperty(Endpoints.LOCAL_PROPERTY, "127.0.0.1:1");
        MainActivity main;
        try {
            main = screens.open(new Intent(), MainActivity.class);
            await(() -> ShadowToast.showedToast("The robots could not be loaded."));
        } finally {
            System.setProperty(Endpoints.LOCAL_PROPERTY, local);
        }
        // A failed load shows the empty state, whose add hint opens the barcode scan.
        assertEquals(View.VISIBLE, main.findViewById(R.id.robot_rl_zero).getVisibility());
        main.findViewById(R.id.robot_txt_addHint).performClick();
        assertEquals(BarcodeScan2Activity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void messagesListRefreshOpenAndSendTheRobotHome() throws Exception {
        String name = "M-" + user.hashCode();
        RobotStandIn.Robot robot = powerOn(robots, name);
        MainActivity main = screens.open(new Intent(), MainActivity.class);
        main.findViewById(R.id.main_tab_news).performClick();
        ListView list = (ListView) main.findViewById(R.id.news_list);
        // With no messages the empty text shows; low battery and a pull-down refresh then bring
        // one message.
        await(() -> main.findViewById(R.id.news_txt_empty).getVisibility() == View.VISIBLE);

        robot.setBattery(12);
        pullDown(main.findViewById(R.id.news_pull));
        await(() -> list.getCount() == 1);
        assertEquals("Battery low (12%)", ((NotifyMessage) list.getItemAtPosition(0)).getText());
        View row = list.getAdapter().getView(0, null, list);
        // The message opens the reasons screen carrying the message, whose sender is the robot's
        // jid.
        list.performItemClick(row, 0, 0);
        Intent reasons = next();
        assertEquals("com.selrelor.puppyoo.activity.mine.FindReasonActivity", reasons.getComponent().getClassName());
        assertEquals(robot.jid, reasons.<NotifyMessage>getParcelableExtra("intent_bean").getFrom());

        // The row's charge button sends the robot home, seen as its working status turning
        // "back_charge".
        row.findViewById(R.id.news_txt_charge).performClick();
        await(() -> "back_charge".equals(robot.workingStatus()));

        // The message centre lists the same single message.
        MessageCenterActivity center = screens.open(new Intent(), MessageCenterActivity.class);
        ListView centerList = (ListView) center.findViewById(R.id.news_list);
        await(() -> centerList.getCount() == 1);
    }

    @Test
    public void minePageOpensItsScreensAndLogoutReturnsToSignIn() throws Exception {
        // The name is stored under the full account key, which the mine page reads.
        PreferenceStore.getInstance().putString(PlaceManager.getFullAccount(), "Sam");
        MainActivity main = screens.open(new Intent(), MainActivity.class);
        main.findViewById(R.id.main_tab_mine).performClick();
        await(() -> "Sam".equals(text(main.getWindow().getDecorView(), R.id.mine_txt_name)));
        main.findViewById(R.id.mine_rl_name).performClick();
        Intent edit = next();
        assertEquals(EditNameActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Sam", edit.getStringExtra("intent_str"));
        main.findViewById(R.id.mine_rl_three).performClick();
        assertEquals(ThreeActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.mine_rl_setting).performClick();
        Intent settings = next();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        SettingActivity setting = screens.open(settings, SettingActivity.class);
        // Logout finishes both screens, opens sign-in and blanks the stored password.
        setting.findViewById(R.id.setting_view_logout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals(MySignInActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", PlaceManager.getPassword());
    }

    @Test
    public void cloudCallsReachTheRobotAndComeBackAsStateEvents() throws Exception {
        String name = "C-" + user.hashCode();
        powerOn(robots, name);
        RobotStatusSync sync = RobotStatusSync.getInstance();
        assertTrue(sync.loadRobots().isSuccess());
        StateEvents listener = new StateEvents();
        List<RobotInfo> posted = listener.posted;
        de.greenrobot.event.EventBus.getDefault().register(listener);
        try {
            HashMap<String, Object> voice = new HashMap<>();
            voice.put("voice_switch", "off");
            // The default zone is set first so the offset added to the map is known: 0 under UTC.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertTrue(RobotCloudService.sendShadowControl(name, voice, true).isSuccess());
            // sendShadowControl writes offset_hours into the caller's own map.
            assertEquals(0, voice.get("offset_hours"));
            await(() -> {
                // Each poll refreshes the status, so a state event is posted; the loop ends once
                // the newest posted robot shows voice off.
                sync.refreshStatus();
                return !posted.isEmpty() && "off".equals(posted.get(posted.size() - 1).getmRobotStatus().getVoice_switch());
            });
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(listener);
        }
        assertEquals("1.0.0", RobotCloudService.getFirmwareVersion(name).getObject());
        // An unknown robot fails the info query, and the status update returns the string "error"
        // rather than throwing.
        assertFalse(RobotCloudService.queryRobotInfo("nobody", sync.getIotDataClient()).isSuccess());
        assertEquals("error", RobotCloudService.updateWorkingStatus("nobody", "auto", sync.getIotDataClient()));
    }

    @Test
    public void publishedCommandsReachTheRobotOverMqtt() throws Exception {
        String name = "M-" + user.hashCode();
        RobotStandIn.Robot robot = powerOn(robots, name);
        assertTrue(RobotStatusSync.getInstance().loadRobots().isSuccess());
        // The pad repeats its command while held; one gets through once the manager is connected.
        await(() -> {
            // Sent on every poll; the first message the robot hears is this command, lower-cased.
            RobotCloudService.sendDirectionControl("Left", name);
            return !robot.heard().isEmpty();
        });
        JsonObject command = JsonParser.parseString(robot.heard().get(0)).getAsJsonObject();
        assertEquals("direction_control", command.get("notify_info").getAsString());
        assertEquals("left", command.get("command").getAsString());
        RobotCloudService.sendMapRequest("yw_es", name, user);
        List<String> heard = robot.heard();
        // Published after the pad's commands on the same connection, it comes last.
        await(() -> heard.get(heard.size() - 1).contains("send_map"));
        JsonObject request = JsonParser.parseString(heard.get(heard.size() - 1)).getAsJsonObject();
        assertEquals("send_map", request.get("Notify_Info").getAsString());
        // The map request carries the signed-in account.
        assertEquals(user, request.get("User_Account").getAsString());
    }

    /** Hears the robots' state events as the screens do. */
    public static class StateEvents {
        /**
         * Robots from matching events, in posting order; the last one is the newest state.
         */
        final List<RobotInfo> posted = new ArrayList<>();

        /**
         * EventBus finds this method by name and calls it on the main thread; only events with
         * this what code are kept, their obj taken as a RobotInfo.
         */
        public void onEventMainThread(com.selrelor.puppyoo.model.EventBean bean) {
            if (bean.getWhat() == 8109) {
                posted.add((RobotInfo) bean.getObj());
            }
        }
    }

    private static void pullDown(View view) {
        long now = SystemClock.uptimeMillis();
        // 300 dp in pixels, so the pull is the same on any screen density.
        float pull = 300 * view.getResources().getDisplayMetrics().density;
        // One gesture sharing a down time: half the pull, then the rest, then release, 50 ms
        // apart.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 10 + pull / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 10 + pull, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 10 + pull, 0));
    }
}
