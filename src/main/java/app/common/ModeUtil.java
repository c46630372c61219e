/*
 * Static rules shared by the screens, working on RobotInfo, its Contact and its RobotStatus.
 * applyReported and applyDesired copy a device shadow's JSON into those objects; the state tests
 * and text helpers read them back to pick labels, pictures and which control screen opens. Work
 * states move between two tables: RobotCtrlCommand holds the texts the app sends,
 * RobotCtrlCommand2 the codes kept on RobotStatus, with 0 for any text neither knows. Wi-Fi
 * passwords typed during setup are kept in PreferenceStore under the network name. Appointment
 * days convert between 1..7 lists and bit flags, with Monday as bit 0.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.simple.RobotCtrlActivity;
import com.selrelor.puppyoo.activity.simple.RobotCtrlOldActivity;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.GyroBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.RobotStatus;

import org.json.JSONObject;

import app.core.base.constant.RobotCtrlCommand;
import java.util.ArrayList;
import java.util.List;

import app.core.base.constant.RobotCtrlCommand2;
import app.model.WifiSecurityType;
import app.robot.base.common.StatusBarHelper;
import app.robot.base.data.RobotRepository;
import app.robot.base.model.RobotType;

/** The app's rules on robots, states, places and messages, shared by the screens. */
public final class ModeUtil {
    private ModeUtil() {
    }

    /** The language tag of the app's strings ("en", "zh-Hans", ...), from R.string.language. */
    public static String getLanguage() {
        return TApplication.getLocalizedString(R.string.language);
    }

    /** The text for a Fail_Reason of the vendor's account API. */
    public static String getErrorMessage(Context context, String reason) {
        // Any reason not matched below, null included, keeps the generic text; the equals calls
        // are made on the literals, so a null reason is handled.
        int text = R.string.toast_hand_error;
        if ("user_not_exist".equals(reason)) {
            text = R.string.user_does_not_exist;
        } else if ("user_exist".equals(reason)) {
            text = R.string.an_account_already_exits;
        } else if ("password_error".equals(reason)) {
            text = R.string.incorrect_username_or_password;
        } else if ("code_error".equals(reason)) {
            text = R.string.invalid_verification_code;
        }
        return context.getString(text);
    }

    public static String getMessage(Context context, String reason) {
        return getErrorMessage(context, reason);
    }

    // Robots: their shadow state and what the screens show of it.

    /** The prefix of the working_status a robot reports while it upgrades ("upgrading_wifi", ...). */
    private static final String UPGRADING = "upgrading_";

    /** Takes a shadow's reported state into the robot: presence, work state, battery, switches. */
    public static void applyReported(RobotInfo info, JSONObject reported) {
        // The objects are changed in place. Keys missing from the section leave fields as they
        // were, because each optInt or optString is given the current value as its fallback.
        RobotStatus status = info.getmRobotStatus();
        // Only a present connected key changes presence, so a robot that never reported it keeps
        // status 0, which isLoading reads as not loaded.
        if (reported.has("connected")) {
            info.getContact().setStatus(reported.optBoolean("connected")
                    ? RobotInfo.Contact.STATUS_ONLINE : RobotInfo.Contact.STATUS_OFFLINE);
        }
        if (reported.has("working_status")) {
            String working = reported.optString("working_status");
            info.setWorking_status_str(working);
            // The raw text is kept for isUpgrading; a text RobotCtrlCommand2 does not know stores
            // code 0.
            RobotCtrlCommand2 state = RobotCtrlCommand2.ofStatus(working);
            status.setRobotStatus(state == null ? 0 : state.code);
        }
        // For example, a section without battery_level leaves a stored 80 at 80.
        status.setRobotPower(reported.optInt("battery_level", status.getRobotPower()));
        info.setCleanTime(reported.optInt("clean_time", info.getCleanTime()));
        info.setCurrent_status_percentage(reported.optInt("current_status_percentage", info.getCurrent_status_percentage()));
        info.setDevice_2_app_proto_version(reported.optString("device_2_app_proto_version", info.getDevice_2_app_proto_version()));
        info.setUpgrade_result(reported.optString("upgrade_result", info.getUpgrade_result()));
        if (reported.has("fan_status")) {
            status.setRobotFanStatus(fanCodeOf(reported.optString("fan_status")));
        }
        if (reported.has("track_x")) {
            // track_y is read only together with track_x; if track_y is missing, optString gives
            // an empty text and decodeTrack returns null.
            info.setTrackX(decodeTrack(reported.optString("track_x")));
            info.setTrackY(decodeTrack(reported.optString("track_y")));
        }
        // Switches in the reported section are taken too; a later applyDesired with the desired
        // section overwrites the same two fields.
        applyDesired(info, reported);
    }

    /** Takes the settings of a shadow section (what the user asked for wins over the report). */
    public static void applyDesired(RobotInfo info, JSONObject desired) {
        RobotStatus status = info.getmRobotStatus();
        status.setVoice_switch(desired.optString("voice_switch", status.getVoice_switch()));
        status.setContinue_clean(desired.optBoolean("continue_clean", status.isContinue_clean()));
    }

    /** A robot that has reported and is not connected. */
    public static boolean isOffline(RobotInfo.Contact contact) {
        return contact.getStatus() == RobotInfo.Contact.STATUS_OFFLINE;
    }

    /** A robot whose state has not been read yet. */
    public static boolean isLoading(RobotInfo.Contact contact) {
        // Status 0 is the value before any connected key has been read; it is neither online nor
        // offline.
        return contact.getStatus() == 0;
    }

    public static boolean isUpgrading(RobotInfo robot) {
        // For example, upgrading_wifi matches; a null status never does.
        return robot.getWorking_status_str() != null && robot.getWorking_status_str().startsWith(UPGRADING);
    }

    /** A robot in the middle of a firmware upgrade opens the upgrade page instead of its controls. */
    public static boolean shouldShowVersionState(RobotInfo robot) {
        return isUpgrading(robot);
    }

    /** Whether the upgrade page may offer its finish/retry button: the robot is online again. */
    public static boolean isCheckable(RobotInfo robot) {
        // A robot still loading (status 0) also counts as checkable, since only OFFLINE is
        // excluded.
        return !isOffline(robot.getContact());
    }

    public static boolean isCharging(RobotInfo robot) {
        int state = robot.getmRobotStatus().getRobotStatus();
        // Both charging codes count, and getStatusText relies on this for its charging label.
        return state == RobotCtrlCommand2.ROBOT_WORK_STATUS_CHARGING.code
                || state == RobotCtrlCommand2.ROBOT_WORK_STATUS_CHARGING2.code;
    }

    public static boolean isRobotType(String thingName, RobotType type) {
        // A case-sensitive prefix test on the thing name; a null name is never of any type.
        return thingName != null && thingName.startsWith(type.prefix);
    }

    /** Robots with a contact JID report their battery. */
    public static boolean isBatterySupported(String jid) {
        // An empty or null JID means no battery is shown.
        return !TextUtils.isEmpty(jid);
    }

    /** The nickname the user gave the robot, else its thing name. */
    public static CharSequence getDisplayName(RobotInfo robot) {
        // A null or empty nickname falls back to the thing name.
        String nickName = robot.getContact().getmNickName();
        return TextUtils.isEmpty(nickName) ? robot.getThing_Name() : nickName;
    }

    /** The robot's state as the list shows it. */
    public static CharSequence getStateText(RobotInfo robot, Context context) {
        // Loading is tested before offline, and both before the work state, so a robot not yet
        // read never shows an old work text.
        if (isLoading(robot.getContact())) {
            return context.getString(R.string.robot_state_loading);
        }
        if (isOffline(robot.getContact())) {
            return context.getString(R.string.robot_state_offline);
        }
        return getStatusText(robot, context);
    }

    /** The robot's work state (upgrading, cleaning, charging, ...). */
    public static String getStatusText(RobotInfo robot, Context context) {
        if (isUpgrading(robot)) {
            return context.getString(R.string.robot_state_upgrading);
        }
        RobotCtrlCommand2 state = RobotCtrlCommand2.ofCode(robot.getmRobotStatus().getRobotStatus());
        // Any code not listed, including 0 for an unknown status, shows as working.
        int text = R.string.robot_state_working;
        if (state == RobotCtrlCommand2.ROBOT_WORK_STATUS_STANDBY) {
            text = R.string.robot_state_standby;
        } else if (state == RobotCtrlCommand2.ROBOT_WORK_STATUS_CLEANING) {
            text = R.string.robot_state_cleaning;
        } else if (state == RobotCtrlCommand2.ROBOT_WORK_STATUS_GO_CHARGE) {
            text = R.string.robot_state_go_charge;
        } else if (isCharging(robot)) {
            text = R.string.robot_state_charging;
        } else if (state == RobotCtrlCommand2.ROBOT_WORK_STATUS_CHARGE_OVER) {
            text = R.string.robot_state_charge_over;
        }
        return context.getString(text);
    }

    /** The control screen of the robot: the map screen for robots that stream maps, else the old one. */
    public static Intent getRobotIntent(Context context, RobotInfo robot) {
        // A robot that has reported a device_2_app_proto_version opens RobotCtrlActivity; an empty
        // or null one opens RobotCtrlOldActivity.
        return new Intent(context, TextUtils.isEmpty(robot.getDevice_2_app_proto_version())
                ? RobotCtrlOldActivity.class : RobotCtrlActivity.class);
    }

    /** A full-screen page shows dark status bar text over its light top. */
    public static void apply(Context context) {
        // The context must be an Activity, since it is cast to one.
        StatusBarHelper.setDarkFont((Activity) context, true);
    }

    // Adding a robot: the Wi-Fi passwords the user typed, and the robot models.

    private static final String KEY_WIFI_PASSWORD = "wifi_password_";

    /** Keeps the password typed for the network (empty for an open one). */
    public static void saveWifiCredentials(String ssid, String password) {
        // The key is the prefix plus the network name, for example wifi_password_Home, the same
        // key applyWifiSecurity reads.
        PreferenceStore.getInstance().putStringOrEmpty(KEY_WIFI_PASSWORD + ssid, password);
    }

    public static void saveWifiPassword(String ssid, String password) {
        saveWifiCredentials(ssid, password);
    }

    public static void saveWifiInfo(String ssid, String password) {
        saveWifiCredentials(ssid, password);
    }

    /** Puts the password kept for the network in the field (none for an open network). */
    public static void applyWifiSecurity(String ssid, WifiSecurityType type, EditText field) {
        // An open network empties the field even if a password was kept; a network never saved
        // also gives an empty field.
        field.setText(type == WifiSecurityType.NONE ? "" : PreferenceStore.getInstance().getString(KEY_WIFI_PASSWORD + ssid, ""));
    }

    public static void applyWifiInfo(String ssid, WifiSecurityType type, EditText field) {
        applyWifiSecurity(ssid, type, field);
    }

    /** The robot's name in its JID ("r35-ab12" of "r35-ab12@host/res"): also its hotspot's name. */
    public static String getRobotName(String jid) {
        // The resource is cut first, then the domain: r35-ab12@host/res becomes r35-ab12@host,
        // then r35-ab12. A JID with neither part is returned whole.
        String name = jid.contains("/") ? jid.substring(0, jid.indexOf('/')) : jid;
        return name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
    }

    /** The newer models (SmartConfig, the JSON deploy body): those of a RobotType. */
    public static boolean isSmarkRobot(String jid) {
        for (RobotType type : RobotType.values()) {
            // Unlike isRobotType, this match ignores case, and a null JID is never a newer model.
            if (jid != null && getRobotName(jid).toUpperCase().startsWith(type.prefix.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNewProtocolModel(String jid) {
        return isSmarkRobot(jid);
    }

    /** The robot's picture and the hint to get it ready. */
    public static void bindRobotViews(Context context, String jid, ImageView image, TextView text) {
        // The picture depends on the model; the hint names the robot by the name in its JID.
        image.setImageResource(isSmarkRobot(jid) ? R.drawable.img_r_35_online : R.drawable.img_ikohs_robot_online);
        text.setText(context.getString(R.string.deploy_robot_ready, getRobotName(jid)));
    }

    /** Whether the phone is on a robot's hotspot: its gateway is the robot's fixed address. */
    public static boolean isRobotApConnected(Context context) {
        android.net.DhcpInfo dhcp = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        // With no DHCP info, the phone is taken to be off the hotspot.
        if (dhcp == null) {
            return false;
        }
        int gateway = dhcp.gateway;
        // The gateway int stores the first octet in its lowest byte, so 0x0101A8C0 reads as
        // 192.168.1.1. The & 0xFF after each shift drops the sign bits that >> brings in when the
        // top byte is 128 or more.
        String address = (gateway & 0xFF) + "." + (gateway >> 8 & 0xFF) + "." + (gateway >> 16 & 0xFF) + "." + (gateway >> 24 & 0xFF);
        return com.selrelor.puppyoo.configs.Endpoints.ROBOT_AP_HOST.equals(address);
    }

    // The control screens.

    /** The robot's state as a control screen's title shows it. */
    public static String getTitle(RobotInfo robot, Context context) {
        // Titles show the same text as the robot list: loading, offline or the work state.
        return getWorkingStatusText(robot, context);
    }

    public static String getWorkingStatusText(RobotInfo robot, Context context) {
        return getStateText(robot, context).toString();
    }

    /** The listed robot's name, by its thing name. */
    public static String getDeviceTitle(String thingName) {
        RobotInfo robot = RobotRepository.getInstance().getRobotInfo(thingName);
        // A thing name not in the repository is shown as it is.
        return robot == null ? thingName : getRobotName(robot);
    }

    public static String getRobotName(RobotInfo robot) {
        return getDisplayName(robot).toString();
    }

    public static String getRobotDisplayName(RobotInfo robot) {
        return getRobotName(robot);
    }

    public static String getRobotId(RobotInfo robot) {
        return robot.getThing_Name();
    }

    /** Why the robot cannot work now (it is offline), or "" when it can. */
    public static String getNotWorkMessage(RobotInfo robot) {
        // Only an offline robot gives a message, formatted with its display name; an online or
        // loading robot gives an empty text.
        return isOffline(robot.getContact())
                ? TApplication.getContext().getString(R.string.net_work_error, getRobotName(robot)) : "";
    }

    public static String getNetworkError(RobotInfo robot) {
        return getNotWorkMessage(robot);
    }

    public static boolean isOnlineRobot(RobotInfo robot) {
        // Only ONLINE counts, so a robot still loading is neither online here nor offline in
        // isOffline.
        return robot.getContact().getStatus() == RobotInfo.Contact.STATUS_ONLINE;
    }

    /** The user's own robot (the one who added it) rather than one shared with the user. */
    public static boolean isMainContact(RobotInfo.Contact contact) {
        return contact.getUserRight() == RobotInfo.Contact.RIGHT_ADMIN;
    }

    public static boolean isSharedContact(RobotInfo.Contact contact) {
        return contact.getUserRight() == RobotInfo.Contact.RIGHT_SHARED;
    }

    /** A robot shared with the user, who may use it but not change its settings or firmware. */
    public static boolean isReadOnlyContact(RobotInfo.Contact contact) {
        return isSharedContact(contact);
    }

    /** The work state that a working_status the app asks for (a cleaning mode, stop, dock) or a robot reports stands for. */
    public static int stateOf(String status) {
        RobotCtrlCommand command = RobotCtrlCommand.of(status);
        // The four cleaning modes the app sends all map to the one cleaning code. Any other text
        // is looked up as a reported status, and an unknown one gives 0.
        if (command == RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO || command == RobotCtrlCommand.ROBOT_CTRL_MODE_SPOT
                || command == RobotCtrlCommand.ROBOT_CTRL_MODE_EDGE || command == RobotCtrlCommand.ROBOT_CTRL_MODE_Z) {
            return RobotCtrlCommand2.ROBOT_WORK_STATUS_CLEANING.code;
        }
        RobotCtrlCommand2 state = RobotCtrlCommand2.ofStatus(status);
        return state == null ? 0 : state.code;
    }

    public static boolean isEmptyStatus(String status) {
        return TextUtils.isEmpty(status);
    }

    /** A working_status the robots know. */
    public static boolean isWorkingStatus(String status) {
        // 0 is the code for a text neither table knows.
        return stateOf(status) != 0;
    }

    /** Takes a working_status the app asked for as the robot's state until it reports. */
    public static void saveWorkingStatus(RobotInfo robot, String status) {
        robot.setWorking_status_str(status);
        // This state stays until the next applyReported brings the robot's own working_status.
        robot.getmRobotStatus().setRobotStatus(stateOf(status));
    }

    public static boolean isCleaning(int state) {
        return state == RobotCtrlCommand2.ROBOT_WORK_STATUS_CLEANING.code;
    }

    /** A robot that stopped (and may go on cleaning) keeps its cleaned area. */
    public static boolean isPaused(int state) {
        return state == RobotCtrlCommand2.ROBOT_WORK_STATUS_STANDBY.code;
    }

    /** The fan speed a robot reports for a fan_status text. */
    public static int fanCodeOf(String fanStatus) {
        // Maps the app's fan texts to reported codes: quiet maps to ROBOT_CTRL_SPEED_SOUND_STOP,
        // and an unknown text gives 0.
        RobotCtrlCommand command = RobotCtrlCommand.of(fanStatus);
        if (command == RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG) {
            return RobotCtrlCommand2.ROBOT_CTRL_SPEED_STRONG.code;
        } else if (command == RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL) {
            return RobotCtrlCommand2.ROBOT_CTRL_SPEED_NORMAL.code;
        } else if (command == RobotCtrlCommand.ROBOT_CTRL_SPEED_QUIET) {
            return RobotCtrlCommand2.ROBOT_CTRL_SPEED_SOUND_STOP.code;
        } else if (command == RobotCtrlCommand.ROBOT_CTRL_SPEED_STOP) {
            return RobotCtrlCommand2.ROBOT_CTRL_SPEED_STOP.code;
        }
        return 0;
    }

    /** The fan panel stays a moment after a speed is chosen, to show it; turning the fan off closes it at once. */
    public static boolean isDelayedCommand(String fanStatus) {
        // Every text but the stop command, unknown ones included, counts as delayed.
        return RobotCtrlCommand.of(fanStatus) != RobotCtrlCommand.ROBOT_CTRL_SPEED_STOP;
    }

    /** A robot that reports its track only (path status 1) keeps the time and points it had. */
    public static boolean isTrackMode(int pathStatus) {
        return pathStatus == 1;
    }

    /** The robot's track from its shadow (track_x, track_y) with its cleaning time. */
    public static GyroBean getGyroBean(RobotInfo robot) {
        // The track arrays are the ones applyReported decoded, and are null when their text was
        // empty.
        return new GyroBean(robot.getTrackX(), robot.getTrackY(), robot.getCleanTime());
    }

    public static GyroBean toGyroBean(RobotInfo robot) {
        return getGyroBean(robot);
    }

    /** Reads a Base64 track coordinate list of a shadow, or null. */
    public static byte[] decodeTrack(String base64) {
        // Base64.decode throws IllegalArgumentException for text that is not valid Base64.
        return TextUtils.isEmpty(base64) ? null : Base64.decode(base64, Base64.DEFAULT);
    }

    /** An area in m², to one decimal. */
    public static double formatArea(Context context, double area) {
        // Rounds half up at the first decimal: 12.36 becomes 123.6, rounds to 124 and gives 12.4.
        return Math.round(area * 10) / 10.0;
    }

    public static void showView(View view, boolean animate) {
        if (animate) {
            // Fades from transparent to opaque over 300 ms; without animate the view just appears.
            // The visibility is set either way.
            AlphaAnimation fade = new AlphaAnimation(0, 1);
            fade.setDuration(300);
            view.startAnimation(fade);
        }
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        // GONE also frees the view's space in the layout.
        view.setVisibility(View.GONE);
    }

    /**
     * The network and animate variants all reach showView or hideView with their arguments
     * unchanged.
     */
    public static void showNetworkView(View view, boolean animate) {
        showView(view, animate);
    }

    public static void hideNetworkView(View view) {
        hideView(view);
    }

    public static void animateVisibility(View view, boolean animate) {
        showView(view, animate);
    }

    public static void showViewAnimated(View view, boolean animate) {
        showView(view, animate);
    }

    // Appointments: the days they repeat on (1 = Monday ... 7 = Sunday; a bit per day in a flag).

    /** The days and how many times, as the appointment screens show them ("Mon Wed · 2 times"). */
    public static CharSequence formatRepeat(List<Integer> days, Context context, int times) {
        // The array is indexed by day - 1, so it must list seven names, Monday first.
        String[] names = context.getResources().getStringArray(R.array.week_days);
        StringBuilder text = new StringBuilder();
        // All seven days print the every-day text and no names; an empty list prints the no-day
        // text. For example, days 1 and 3 with 2 times give the Monday and Wednesday names, which
        // repeat_times formats with 2.
        if (days.size() == 7) {
            text.append(context.getString(R.string.repeat_every_day));
        } else if (days.isEmpty()) {
            text.append(context.getString(R.string.repeat_no_day));
        }
        // The size test keeps the names from being listed after the every-day text; numbers
        // outside 1..7 are never printed.
        for (int day = 1; day <= 7 && days.size() < 7; day++) {
            if (days.contains(day)) {
                text.append(text.length() > 0 ? " " : "").append(names[day - 1]);
            }
        }
        return context.getString(R.string.repeat_times, text, times);
    }

    /**
     * Bit day - 1 stands for each day, so flag 5 (binary 101) gives [1, 3].
     */
    public static List<Integer> toDayList(int flag) {
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            if ((flag & (1 << (day - 1))) != 0) {
                days.add(day);
            }
        }
        return days;
    }

    /**
     * The inverse of toDayList: [1, 3] gives 5, and a repeated day sets the same bit only once.
     */
    public static int toRepeatFlag(List<Integer> days) {
        int flag = 0;
        for (int day : days) {
            flag |= 1 << (day - 1);
        }
        return flag;
    }

    /** Bed lamps: timed on and off with a colour. */
    public static boolean isLamp(String thingName) {
        return isRobotType(thingName, RobotType.BED_LAMP);
    }

    /** Things switched straight on and off (plugs). */
    public static boolean isDirectControl(String thingName) {
        return isRobotType(thingName, RobotType.PLUG);
    }
}
