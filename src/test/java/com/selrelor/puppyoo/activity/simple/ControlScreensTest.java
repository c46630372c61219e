package com.selrelor.puppyoo.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selrelor.puppyoo.Screens.await;
import static com.selrelor.puppyoo.Screens.next;
import static com.selrelor.puppyoo.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.Screens;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.activity.MessageCenterActivity;
import com.selrelor.puppyoo.activity.robot.DeviceBespokeActivity;
import com.selrelor.puppyoo.activity.robot.RobotVersionStateActivity;
import com.selrelor.puppyoo.activity.simple.gyro.GyroMarkView;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.lambda.LambdaFunctionInterface;
import com.selrelor.puppyoo.model.lambda.RequestSubmitIdentity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.common.ModeUtil;
import app.core.base.constant.RobotCtrlCommand2;
import app.robot.base.data.RobotRepository;
import robot.cloud.RobotStatusSync;
import standin.CloudStandIn;
import standin.RobotStandIn;

/** The robot's control, map and settings screens after a real sign-in, against the cloud and robot stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest {
    private final Screens screens = new Screens();
    private RobotStandIn robots;
    /**
     * The signed-in account; its hash suffixes robot names so each test's robot has a name of its
     * own.
     */
    private String user;

    @Before
    public void signIn() throws Exception {
        CloudStandIn standIn = CloudStandIn.start();
        robots = standIn.part(RobotStandIn.class);
        user = screens.signIn(standIn);
    }

    @After
    public void closeScreens() {
        screens.close();
    }

    /** Powers a robot on for the user and lists it, as the robot list would. */
    private RobotStandIn.Robot powerOn(String name) throws Exception {
        // The cloud's robot list must load before the repository can answer lookups by name, so
        // the assertion also guards `controlIntent` and `detailIntent`.
        RobotStandIn.Robot robot = Screens.powerOn(robots, name);
        assertTrue(RobotStatusSync.getInstance().loadRobots().isSuccess());
        return robot;
    }

    private Intent controlIntent(String name) {
        RobotInfo robot = RobotRepository.getInstance().getRobotInfo(name);
        // ModeUtil chooses the screen class from the robot, which the tests check; the bean is
        // added so the screen knows which robot it drives.
        return ModeUtil.getRobotIntent(RuntimeEnvironment.getApplication(), robot).putExtra("intent_bean", robot);
    }

    @Test
    public void mapScreenCleansDrivesAndDrawsTheStreamedMap() throws Exception {
        String name = "R35-" + user.hashCode();
        RobotStandIn.Robot robot = powerOn(name);
        Intent intent = controlIntent(name);
        assertEquals(RobotCtrlActivity.class.getName(), intent.getComponent().getClassName());
        RobotCtrlActivity screen = screens.open(intent, RobotCtrlActivity.class);
        // The title shows the robot's state once its first status has arrived.
        await(() -> "Standby".equals(text(screen, R.id.title_text)));

        click(screen, R.id.gyro_start_clean);
        await(() -> "cleaning".equals(robot.workingStatus()) && robot.trackLength() > 12);
        GyroMarkView map = screen.gyroMarkView;
        // The map's drawn rectangle and a nonzero area show the streamed track reached the screen.
        await(() -> !map.getCurrentRect().isEmpty() && !text(screen, R.id.gyro_txt_area).startsWith("0"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gyro_stop_clean).getVisibility());

        click(screen, R.id.sw_txt_fen_mode);
        click(screen, R.id.view_fan_quiet);
        // The fan mode view opens the suction choices; "quiet" is then sent and reported by the
        // robot.
        await(() -> robot.reported("fan_status").equals("quiet"));
        // Strong suction toggles: strong, then normal once the robot runs strong.
        click(screen, R.id.sw_txt_strong);
        await(() -> {
            RobotStatusSync.getInstance().refreshStatus();
            // The screen learns the robot runs strong only through a polled status, and the second
            // click below depends on knowing that.
            return screen.device.getmRobotStatus().getRobotFanStatus() == RobotCtrlCommand2.ROBOT_CTRL_SPEED_STRONG.code;
        });
        click(screen, R.id.sw_txt_strong);
        await(() -> robot.reported("fan_status").equals("normal"));
        // A command's reply without its desired state: the status is asked again.
        new ControlRobotCallback(screen, "auto").onSuccess(reply("{}"));
        assertTrue(screen.handler.hasCallbacks(screen.robotStatusTask));

        click(screen, R.id.gyro_showCtrl);
        View pad = screen.findViewById(R.id.gyro_ctrlView);
        // A press at the horizontal middle, 10% down the pad, hits its upper, forward region.
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() * 0.1f);
        await(() -> robot.heard().stream().anyMatch(m -> m.contains("\"forward\"")));
        assertEquals(screen.getString(R.string.robot_status_hard_working), text(screen, R.id.title_text));
        // Lets 600 ms pass between press and release.
        SystemClock.sleep(600);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, pad.getHeight() * 0.1f);
        // Releasing the pad sends "halt" as the last command the robot heard.
        await(() -> robot.heard().get(robot.heard().size() - 1).contains("\"halt\""));

        click(screen, R.id.gyro_txt_back);
        await(() -> "back_charge".equals(robot.workingStatus()));
    }

    @Test
    public void legacyScreenDrawsTheShadowTrackAndMeasuresItsArea() throws Exception {
        String name = "OLD-" + user.hashCode();
        RobotStandIn.Robot robot = powerOn(name);
        // An empty protocol makes ModeUtil choose the legacy screen, so the list is loaded again
        // before the intent is built.
        robot.setProtocol("");
        assertTrue(RobotStatusSync.getInstance().loadRobots().isSuccess());
        Intent intent = controlIntent(name);
        assertEquals(RobotCtrlOldActivity.class.getName(), intent.getComponent().getClassName());
        RobotCtrlOldActivity screen = screens.open(intent, RobotCtrlOldActivity.class);

        click(screen, R.id.gyro_txt_more);
        // Spot cleaning sits behind the "more" view, which must be opened first.
        click(screen, R.id.gyro_txt_spot);
        await(() -> "cleaning".equals(robot.workingStatus()) && robot.trackLength() > 12);
        await(() -> {
            RobotStatusSync.getInstance().refreshStatus();
            // The legacy screen draws points from polled status, so the wait refreshes until more
            // than 12 points and a nonzero area appear.
            return screen.markView.getPointNum() > 12 && !text(screen, R.id.gyro_txt_area).startsWith("0.0");
        });
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gyro_stop_clean).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.gyro_start_clean).getVisibility());
        // A command's reply without its desired state shows the error.
        new RobotCommandCallback(screen, "auto").onSuccess(reply("{}"));
        assertEquals(String.format(screen.getString(R.string.net_work_error), ModeUtil.getRobotName(screen.robotInfo)),
                text(screen, R.id.robot_not_work));
        // Strong suction is refused at low power: a dialog, and nothing reaches the robot.
        robot.setBattery(30);
        // The screen must see the 30% battery before the strong-suction choice is checked against
        // it.
        await(() -> {
            RobotStatusSync.getInstance().refreshStatus();
            return screen.robotInfo.getmRobotStatus().getRobotPower() == 30;
        });
        click(screen, R.id.sw_txt_fen_mode);
        click(screen, R.id.view_fan_strong);
        assertNotNull(ShadowDialog.getLatestDialog());
        SystemClock.sleep(300);
        // After a short wait the robot has still reported no fan status, so no command was sent.
        assertEquals("", robot.reported("fan_status"));

        click(screen, R.id.gyro_showCtrl);
        View pad = screen.findViewById(R.id.gyro_ctrlView);
        // A press 10% in from the left edge, at mid-height, hits the pad's left region.
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.1f, pad.getHeight() / 2f);
        await(() -> robot.heard().stream().anyMatch(m -> m.contains("\"left\"")));
        click(screen, R.id.gyro_stop_clean);
        await(() -> "standby".equals(robot.workingStatus()));
    }

    @Test
    public void robotsWithoutCloudShadowTakeCommandsByJid() throws Exception {
        String name = "JID-" + user.hashCode();
        RobotStandIn.Robot robot = powerOn(name);
        Intent intent = controlIntent(name);
        // A copy of the robot marked as not a cloud-shadow robot, so the screen sends commands by
        // its jid.
        RobotInfo legacy = intent.getParcelableExtra("intent_bean");
        legacy.setIsAwsRobot(false);
        RobotCtrlActivity screen = screens.open(intent.putExtra("intent_bean", legacy), RobotCtrlActivity.class);
        click(screen, R.id.gyro_txt_more);
        click(screen, R.id.gyro_txt_edge);
        await(() -> "cleaning".equals(robot.workingStatus()));
        // A robot the server does not reach: its error is shown.
        screen.contactJid = "nobody@robot.vendor.example";
        click(screen, R.id.gyro_txt_back);
        await(() -> "robot_offline".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsOpenTheirScreensSwitchVoiceAndDeleteTheRobot() throws Exception {
        String name = "S-" + user.hashCode();
        RobotStandIn.Robot robot = powerOn(name);
        SRobotDetailActivity detail = screens.open(detailIntent(name), SRobotDetailActivity.class);
        // The version row fills in from the robot's reported firmware.
        await(() -> "1.0.0".equals(text(detail, R.id.robotDetail_txt_num)));
        int[] rows = {R.id.robotDetail_rl_note, R.id.robotDetail_rl_relation_hand, R.id.robotDetail_rl_bespoke,
                R.id.robotDetail_message_center, R.id.robotDetail_rl_check};
        Class<?>[] targets = {SRobotNoteActivity.class, SRelationHandActivity.class, DeviceBespokeActivity.class,
                MessageCenterActivity.class, SRobotVersionActivity.class};
        // Each row starts its own screen; next() returns the Intent that click started, in order.
        for (int i = 0; i < rows.length; i++) {
            click(detail, rows[i]);
            assertEquals(targets[i].getName(), next().getComponent().getClassName());
        }
        click(detail, R.id.robot_voice_switch);
        await(() -> "off".equals(robot.reported("voice_switch")));

        click(detail, R.id.robotDetail_txt_del);
        // The confirm dialog's second choice deletes the robot; the screen then finishes and
        // starts the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
        await(() -> detail.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(RobotStatusSync.getInstance().loadRobots().isSuccess());
        // After a fresh load from the cloud the repository no longer knows the robot.
        assertNull(RobotRepository.getInstance().getRobotInfo(name));
    }

    @Test
    public void renameRefusesAnEmptyNameAndTellsTheSettings() throws Exception {
        String name = "N-" + user.hashCode();
        powerOn(name);
        // The settings screen is opened first and stays open, so the rename can update its note
        // text.
        SRobotDetailActivity detail = screens.open(detailIntent(name), SRobotDetailActivity.class);
        SRobotNoteActivity note = screens.open(detailIntent(name), SRobotNoteActivity.class);
        assertEquals(name, text(note, R.id.robotNote_edit_name));
        ((TextView) note.findViewById(R.id.robotNote_edit_name)).setText("");
        click(note, R.id.save_note_name);
        // An empty name is refused with a toast and the page stays open.
        assertEquals(note.getString(R.string.toast_nick_null), ShadowToast.getTextOfLatestToast());
        ((TextView) note.findViewById(R.id.robotNote_edit_name)).setText("Kitchen");
        click(note, R.id.save_note_name);
        await(note::isFinishing);
        // The settings screen shows the new name without being reopened.
        assertEquals("Kitchen", text(detail, R.id.robotDetail_txt_note));
        assertTrue(RobotStatusSync.getInstance().loadRobots().isSuccess());
        assertEquals("Kitchen", ModeUtil.getRobotName(RobotRepository.getInstance().getRobotInfo(name)));
    }

    @Test
    public void membersAreSharedListedAndRemoved() throws Exception {
        String name = "F-" + user.hashCode();
        powerOn(name);
        RequestSubmitIdentity friend = new RequestSubmitIdentity();
        friend.setIdentity_Id("friend-" + user);
        friend.setUser_Account("friend-" + user);
        // Registers a second account with the cloud so sharing has someone to share with.
        RobotStatusSync.getInstance().getLambdaFactory().build(LambdaFunctionInterface.class).Puppyoo_User_Submit_IdentityId_Info(friend);

        ShareDeviceActivity share = screens.open(detailIntent(name), ShareDeviceActivity.class);
        // Each account is paired with the toast it must bring: a malformed entry, a well-formed
        // unknown account, then the registered friend.
        String[] accounts = {"not an account", "stranger@example.com", "friend-" + user};
        int[] toasts = {R.string.input_correct_phone_emil, R.string.toast_user_not_exist, R.string.share_complete};
        for (int i = 0; i < accounts.length; i++) {
            ((TextView) share.findViewById(R.id.share_dv_et_account)).setText(accounts[i]);
            click(share, R.id.share_dv_btn_share);
            String toast = share.getString(toasts[i]);
            await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        // A completed share sets RESULT_OK on the share page.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        SRelationHandActivity members = screens.open(detailIntent(name), SRelationHandActivity.class);
        GridView grid = members.findViewById(R.id.relation_gv);
        // The one shared member appears once the member list has loaded.
        await(() -> grid.getAdapter().getCount() == 1);
        View cell = grid.getAdapter().getView(0, null, grid);
        // A long press puts the grid into delete mode; the cell is bound again so it shows its
        // delete view, which is then clicked.
        cell.performLongClick();
        grid.getAdapter().getView(0, cell, grid).findViewById(R.id.relation_img_delete).performClick();
        // With the last member removed the grid is empty and the empty view shows.
        await(() -> members.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 0);
    }

    @Test
    public void upgradeStartsOnlyWhenChargingOrStandingByWithPower() throws Exception {
        String name = "V-" + user.hashCode();
        RobotStandIn.Robot robot = powerOn(name);
        SRobotVersionActivity version = screens.open(detailIntent(name), SRobotVersionActivity.class);
        // The version page first shows the robot's current firmware.
        await(() -> text(version, R.id.checkVersion_txt_info).contains("1.0.0"));
        click(version, R.id.checkVersion_txt_check);
        Intent upgrade = next();
        assertEquals(RobotVersionStateActivity.class.getName(), upgrade.getComponent().getClassName());
        // The page publishes the upgrade; the robot hears it, upgrades and reports its result.
        RobotVersionStateActivity state = screens.open(upgrade, RobotVersionStateActivity.class);
        await(() -> {
            RobotStatusSync.getInstance().refreshStatus();
            return text(state, R.id.checkVersion_txt_update).equals(state.getString(R.string.version_update_yes));
        });

        robot.setBattery(40);
        // At 40% battery, with the status refreshed, a new version page refuses to start an
        // upgrade.
        RobotStatusSync.getInstance().refreshStatus();
        SRobotVersionActivity low = screens.open(detailIntent(name), SRobotVersionActivity.class);
        click(low, R.id.checkVersion_txt_check);
        // No screen was started; a dialog explains the refusal instead.
        assertNull(next());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A successful reply holding only the given JSON as its object, for calling command callbacks
     * directly.
     */
    private static ResponseBean<String> reply(String json) {
        ResponseBean<String> reply = new ResponseBean<>();
        reply.setObject(json);
        return reply;
    }

    private static Intent detailIntent(String name) {
        return new Intent().putExtra("intent_bean", RobotRepository.getInstance().getRobotInfo(name));
    }

    private static void click(Activity screen, int id) {
        // Runs main-thread work due within the next 500 ms before the click, then whatever the
        // click posted, so each test step sees a settled screen.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event's down time and event time are both now; the idle lets the pad's reaction run
        // before the test waits on the robot.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
