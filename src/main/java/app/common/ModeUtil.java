package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.RobotStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.base.constant.RobotCtrlCommand2;
import app.robot.base.common.StatusBarHelper;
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
        RobotStatus status = info.getmRobotStatus();
        if (reported.has("connected")) {
            info.getContact().setStatus(reported.optBoolean("connected")
                    ? RobotInfo.Contact.STATUS_ONLINE : RobotInfo.Contact.STATUS_OFFLINE);
        }
        if (reported.has("working_status")) {
            String working = reported.optString("working_status");
            info.setWorking_status_str(working);
            RobotCtrlCommand2 state = RobotCtrlCommand2.ofStatus(working);
            status.setRobotStatus(state == null ? 0 : state.code);
        }
        status.setRobotPower(reported.optInt("battery_level", status.getRobotPower()));
        info.setCleanTime(reported.optInt("clean_time", info.getCleanTime()));
        info.setCurrent_status_percentage(reported.optInt("current_status_percentage", info.getCurrent_status_percentage()));
        info.setDevice_2_app_proto_version(reported.optString("device_2_app_proto_version", info.getDevice_2_app_proto_version()));
        info.setUpgrade_result(reported.optString("upgrade_result", info.getUpgrade_result()));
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
        return contact.getStatus() == 0;
    }

    public static boolean isUpgrading(RobotInfo robot) {
        return robot.getWorking_status_str() != null && robot.getWorking_status_str().startsWith(UPGRADING);
    }

    /** A robot in the middle of a firmware upgrade opens the upgrade page instead of its controls. */
    public static boolean shouldShowVersionState(RobotInfo robot) {
        return isUpgrading(robot);
    }

    /** Whether the upgrade page may offer its finish/retry button: the robot is online again. */
    public static boolean isCheckable(RobotInfo robot) {
        return !isOffline(robot.getContact());
    }

    public static boolean isCharging(RobotInfo robot) {
        int state = robot.getmRobotStatus().getRobotStatus();
        return state == RobotCtrlCommand2.ROBOT_WORK_STATUS_CHARGING.code
                || state == RobotCtrlCommand2.ROBOT_WORK_STATUS_CHARGING2.code;
    }

    public static boolean isRobotType(String thingName, RobotType type) {
        return thingName != null && thingName.startsWith(type.prefix);
    }

    /** Robots with a contact JID report their battery. */
    public static boolean isBatterySupported(String jid) {
        return !TextUtils.isEmpty(jid);
    }

    /** The nickname the user gave the robot, else its thing name. */
    public static CharSequence getDisplayName(RobotInfo robot) {
        String nickName = robot.getContact().getmNickName();
        return TextUtils.isEmpty(nickName) ? robot.getThing_Name() : nickName;
    }

    /** The robot's state as the list shows it. */
    public static CharSequence getStateText(RobotInfo robot, Context context) {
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
        // Named by class name: the control screens come into the build with their own issue.
        String screen = TextUtils.isEmpty(robot.getDevice_2_app_proto_version())
                ? "com.selrelor.puppyoo.activity.simple.RobotCtrlOldActivity"
                : "com.selrelor.puppyoo.activity.simple.RobotCtrlActivity";
        return new Intent().setClassName(context, screen);
    }

    /** A full-screen page shows dark status bar text over its light top. */
    public static void apply(Context context) {
        StatusBarHelper.setDarkFont((Activity) context, true);
    }

    // Appointments: the days they repeat on (1 = Monday ... 7 = Sunday; a bit per day in a flag).

    /** The days and how many times, as the appointment screens show them ("Mon Wed · 2 times"). */
    public static CharSequence formatRepeat(List<Integer> days, Context context, int times) {
        String[] names = context.getResources().getStringArray(R.array.week_days);
        StringBuilder text = new StringBuilder();
        if (days.size() == 7) {
            text.append(context.getString(R.string.repeat_every_day));
        } else if (days.isEmpty()) {
            text.append(context.getString(R.string.repeat_no_day));
        }
        for (int day = 1; day <= 7 && days.size() < 7; day++) {
            if (days.contains(day)) {
                text.append(text.length() > 0 ? " " : "").append(names[day - 1]);
            }
        }
        return context.getString(R.string.repeat_times, text, times);
    }

    public static List<Integer> toDayList(int flag) {
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            if ((flag & (1 << (day - 1))) != 0) {
                days.add(day);
            }
        }
        return days;
    }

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
