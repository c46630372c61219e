/*
 * Screen for creating or editing a scheduled on or off appointment for a device. An appointment
 * has an on/off state, an open time, an optional close time, repeat days with a repeat count, and
 * for lamps a color. initData reads the robot, an optional existing appointment and a lamp key
 * from the intent. After that, the picker dialog, popup and repeat dialog report back through the
 * listener callbacks, and each callback updates the shared fields and calls updateSaveButton.
 * Saving builds one request in buildRequest from those fields and submits an add or modify task;
 * closeRequest supplies the extra off request for a close time.
 */
package com.selrelor.puppyoo.activity.robot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.model.AppointmentBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.lambda.AddBespokeRequest;
import com.selrelor.puppyoo.model.lambda.ModifierBespokeRequest;
import com.selrelor.puppyoo.view.color.ColorModel;
import com.selrelor.puppyoo.view.dialog.AppDialogBuilder;
import com.selrelor.puppyoo.view.dialog.RepeatDialog;
import com.selrelor.puppyoo.view.dialog.TimePickerDialog;
import com.selrelor.puppyoo.view.popup.TimePopupWindow;

import app.core.base.constant.RobotCtrlCommand;
import app.net.RequestManager;
import app.common.AutoTimeUtil;
import app.common.LoadingDialog;
import app.common.Logger;
import app.common.ModeUtil;
import app.common.TextFormatter;
import app.common.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 定时开机预约，定时任务，首次进来，打开、repeatTimes、repeatDays有默认值，
 * edited = false，点击直接返回时不需要提示保存
 */
public class DeviceBespokeAddActivity extends BaseActivity implements View.OnClickListener,
        RepeatDialog.RepeatDialogListener,
        TimePickerDialog.TimePickerDialogListener, TimePopupWindow.TimePopupListener {
    private View openRow;
    private View repeatRow;
    private View lineView;
    /**
     * Shown when back is pressed after edits; its buttons go to NoSaveClickListener and
     * SaveClickListener.
     */
    AppDialogBuilder saveDialog;
    private RepeatDialog repeatDialog;
    private TimePickerDialog timePickerDialog;

    /**
     * Supplies the ids and thing name that every request carries, and decides in buildRequest
     * whether the device is handled as a lamp, a direct-control device or a robot.
     */
    private RobotInfo robotInfo;
    /**
     * Non-null only when editing; saveBespoke uses it to choose a modify request over an add.
     */
    private AppointmentBean appointmentBean;
    /**
     * Id of the edited on or off entry, sent as Auto_Id in modify requests.
     */
    private String appointmentId;

    /**
     * setOpenState writes isOn and isOff together, so after any call to it exactly one of them is
     * true.
     */
    boolean isOn;
    boolean isOff;
    /**
     * Mirrors !repeatDays.isEmpty() and must be recomputed wherever the list changes, because
     * updateSaveButton and onKeyDown read this flag, not the list.
     */
    boolean hasRepeatDays;
    /**
     * True once an open time is chosen; while it is false, selectedHour and selectedMinute are 0.
     */
    private boolean hasTime;
    private int selectedHour;
    private int selectedMinute;
    /**
     * closeHour and closeMinute are read only when hasCloseTime is true, through closeRequest.
     */
    private int closeHour;
    private int closeMinute;
    private boolean hasCloseTime;
    boolean edited = false; // 是否已编辑过(和用户交互过)

    View openTimeRow;
    TextView openTimeText;
    private TextView openTimeNotSetText;
    View closeTimeRow;
    TextView closeTimeText;
    private TextView closeTimeNotSetText;
    private TextView repeatText;
    private RelativeLayout openRowLayout;
    private TextView openStateText;
    private View colorRow;
    /**
     * Bed lamp key sent with every request; when editing, the appointment's own key replaces the
     * intent value.
     */
    private String lampKey;

    private List<Integer> repeatDays = new ArrayList<Integer>(
            Arrays.asList(1, 2, 3, 4, 5, 6, 7)); // 默认每天都重复
    private TimePopupWindow timePopup = new TimePopupWindow();
    private int repeatTimes = 2; // 默认2次

    private View colorView;
    private ColorModel colorModel = new ColorModel();
    /**
     * Index 0 is a brightness from 0 to 255 and indexes 1 to 3 are red, green and blue, as
     * updateColorBackground and applyLampColor read them; the default is full white.
     */
    private int[] colors = new int[]{255, 255, 255, 255};
    /**
     * Opaque white, red, green and blue; updateColorBackground picks one when the channels form
     * that pure color.
     */
    private int[] presetColors = new int[]{0xFFFFFFFF, 0xFFFF0000,
            0xFF00FF00, 0xFF0000FF};

    @Override
    protected void initViews() {
        openRow = findViewById(R.id.bespoke_rl_open);
        repeatRow = findViewById(R.id.bespoke_rl_repeat);
        lineView = findViewById(R.id.bespoke_view_line);
        openTimeRow = findViewById(R.id.bespoke_rl_openTime);
        closeTimeRow = findViewById(R.id.bespoke_rl_closeTime);
        colorRow = findViewById(R.id.bespoke_rl_color);
        colorView = findViewById(R.id.bespoke_view_color);
        openTimeText = (TextView) findViewById(R.id.bespoke_txt_openTime);
        openTimeNotSetText = (TextView) findViewById(R.id.bespoke_txt_openTime2);
        closeTimeText = (TextView) findViewById(R.id.bespoke_txt_closeTime);
        closeTimeNotSetText = (TextView) findViewById(R.id.bespoke_txt_closeTime2);
        repeatText = (TextView) findViewById(R.id.bespoke_txt_repeatTime);
        openRowLayout = (RelativeLayout) findViewById(R.id.bespoke_rl_open0);
        openStateText = (TextView) findViewById(R.id.bespoke_txt_openTime02);
    }

    @Override
    protected void initData() {
        // Without extras there is no robot to build requests from, so the screen closes.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishActivity();
            return;
        }
        robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        appointmentBean = getIntent().getExtras().getParcelable("intent_bean2");
        lampKey = getIntent().getExtras().getString("intent_str", "");

        titleBar.setTitle(R.string.bespoke_add);
        titleBar.setLeftBtn(new BackClickListener(this));

        // The default list holds all seven days, so the repeat row first shows every day with the
        // default count of 2.
        hasRepeatDays = !repeatDays.isEmpty();
        repeatText.setText(ModeUtil.formatRepeat(repeatDays, context, repeatTimes));

        if (appointmentBean != null) { // 修改预约时间
            hasTime = true;
            // When editing, the defaults are dropped: the days, repeat count and lamp key come
            // from the on entry, or from the off entry if there is no on entry.
            repeatDays.clear();
            repeatTimes = appointmentBean.getRepeat_times();
            if (appointmentBean.getOn() != null) {
                repeatDays.addAll(ModeUtil.toDayList(appointmentBean.getOn().getShow_flag()));
                lampKey = appointmentBean.getOn().getBed_lamp_key();
            } else if (appointmentBean.getOff() != null) {
                repeatDays.addAll(ModeUtil.toDayList(appointmentBean.getOff().getShow_flag()));
                lampKey = appointmentBean.getOff().getBed_lamp_key();
            }
            hasRepeatDays = !repeatDays.isEmpty();
            repeatText.setText(ModeUtil.formatRepeat(repeatDays, context, repeatTimes));

            if (appointmentBean.getOn() != null) {
                isOn = true;
                selectedHour = appointmentBean.getOn().getShow_hour();
                selectedMinute = appointmentBean.getOn().getShow_minute();
                showTime(openTimeText, openTimeNotSetText, openTimeRow, true, selectedHour,
                        selectedMinute);
                setOpenState(true);
                appointmentId = appointmentBean.getOn().getAppointment_id();
            }
            // If the bean has both entries, this block runs second, so the off time, off state and
            // off id are what the screen keeps.
            if (appointmentBean.getOff() != null) {
                isOff = true;
                selectedHour = appointmentBean.getOff().getShow_hour();
                selectedMinute = appointmentBean.getOff().getShow_minute();
                showTime(openTimeText, openTimeNotSetText, openTimeRow, true, selectedHour,
                        selectedMinute);
                setOpenState(false);
                appointmentId = appointmentBean.getOff().getAppointment_id();
            }
            titleBar.setTitle(R.string.bespoke_update);
        }

        // A new appointment is "on"; an edited one keeps the state the edit branch set.
        if (appointmentBean == null) {
            setOpenState(true);
        }
        // The dialogs are built after the edit branch so the repeat dialog starts from the loaded
        // days and count.
        repeatDialog = new RepeatDialog(context, this, repeatDays, repeatTimes);
        timePickerDialog = new TimePickerDialog(context, this);
        timePopup.init(context, this);
        saveDialog = new AppDialogBuilder(context).setTitle(R.string.dialog_title_save)
                .setNegativeButton(getString(R.string.noSave), new NoSaveClickListener(this))
                .setPositiveButton(getString(R.string.save), new SaveClickListener(this));

        // A new appointment starts with save disabled, because hasTime is still false; an edited
        // one starts enabled if it has days.
        updateSaveButton();
    }

    @Override
    protected void bindListeners() {
        openRow.setOnClickListener(this);
        repeatRow.setOnClickListener(this);
        openTimeRow.setOnClickListener(this);
        closeTimeRow.setOnClickListener(this);
        colorRow.setOnClickListener(this);
        timePopup.setOnDismissListener(new PopupDismissListener(this));
        // The save button on the layout routes through onClick to saveBespoke.
        findViewById(R.id.save_bespoken).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 returns colors; a result without exactly four values is ignored
        // and leaves edited unchanged.
        if (Activity.RESULT_OK == resultCode && 1000 == requestCode) {
            int[] newColors = data.getIntArrayExtra("colors");
            if (newColors != null && newColors.length == 4) {
                edited = true;
                colors = newColors;
                updateColorBackground();
            }
        }
    }

    private void updateColorBackground() {
        // Checked first, so equal channels, including all zero, show the white preset. For
        // example, {200, 0, 0, 0} is white, not red.
        if (colors[1] == colors[2] && colors[2] == colors[3]) {
            applyColorBrightness(presetColors[0], colors[0]);
        } else if (colors[2] == 0 && colors[3] == 0) {
            applyColorBrightness(presetColors[1], colors[0]);
        } else if (colors[1] == 0 && colors[3] == 0) {
            applyColorBrightness(presetColors[2], colors[0]);
        } else if (colors[1] == 0 && colors[2] == 0) {
            applyColorBrightness(presetColors[3], colors[0]);
        } else {
            // Mixed channels are drawn as the exact RGB, and colors[0] is not applied in this
            // branch.
            int color = Color.argb(255, colors[1], colors[2], colors[3]);
            colorModel.setColor(color, null);
            // setBackground exists from API 16 (JELLY_BEAN); older systems use the deprecated
            // setter with the same 1.5 dp grey-bordered drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                colorView.setBackground(TextFormatter.createBackground(colorModel.getDrawable(),
                        TextFormatter.dpToPx(context, 1.5f),
                        0xFFE0E0E0));
            } else {
                //noinspection deprecation
                colorView.setBackgroundDrawable(TextFormatter.createBackground(colorModel.getDrawable(),
                        TextFormatter.dpToPx(context, 1.5f),
                        0xFFE0E0E0));
            }
        }
    }

    private void applyColorBrightness(int presetColor, int brightness) {
        colorModel.setColor(presetColor, null);
        // Maps the 0–255 brightness onto 0–1 over the preset hue; for example, 128 gives about
        // 0.50.
        colorModel.setBrightness(brightness / 255f, null, -1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            colorView.setBackground(TextFormatter.createBackground(colorModel.getDrawable(),
                    TextFormatter.dpToPx(context, 1.5f),
                    0xFFE0E0E0));
        } else {
            colorView.setBackgroundDrawable(TextFormatter.createBackground(colorModel.getDrawable(),
                    TextFormatter.dpToPx(context, 1.5f), 0xFFE0E0E0));
        }
    }

    private void updateSaveButton() {
        // Save needs a state, at least one repeat day and an open time; the close time is not part
        // of the rule.
        titleBar.setRightBtnEnable((isOn || isOff) && hasRepeatDays && hasTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bespoke_rl_repeat:
                if (!repeatDialog.isShowing()) {
                    repeatDialog.show();
                }
                break;

            case R.id.bespoke_rl_open:
                // Type 0 is the open slot, matching the type-0 branches of onTimeSet and
                // onTimeClear; the picker starts at the current open time.
                timePickerDialog.setTime(0, selectedHour, selectedMinute);
                if (!timePickerDialog.isShowing()) {
                    timePickerDialog.show();
                }
                break;

            case R.id.bespoke_rl_openTime:
                // The tapped text and row are disabled as the popup opens; type 0 makes the
                // popup's callbacks change the open time.
                openTimeText.setEnabled(false);
                openTimeRow.setEnabled(false);
                timePopup.setType(0);
                // showAsDropDown places the popup below the anchor's bottom edge, so shifting it
                // up by the text height plus 45 dp puts it 45 dp above the text, nudged 2.5 dp
                // left.
                timePopup.showAsDropDown(openTimeText,
                        -TextFormatter.dpToPx(context, 2.5f),
                        -openTimeText.getHeight() - TextFormatter.dpToPx(context, 45));
                break;
            case R.id.bespoke_rl_closeTime:
                closeTimeText.setEnabled(false);
                closeTimeRow.setEnabled(false);
                // Type 1 routes the popup's callbacks to the close-time branches.
                timePopup.setType(1);
                timePopup.showAsDropDown(closeTimeText,
                        -TextFormatter.dpToPx(context, 2.5f),
                        -closeTimeText.getHeight() - TextFormatter.dpToPx(context, 45));
                break;

            case R.id.save_bespoken:
                saveBespoke();
                break;
        }
    }

    /**
     * Shows the loading dialog, then sends a modify carrying appointmentId when editing, or an add
     * otherwise. buildRequest always creates a ModifierBespokeRequest, so the casts hold. Only the
     * open time is sent here; the off request for a close time comes from closeRequest.
     */
    final void saveBespoke() {
        LoadingDialog.show(context, R.string.process_loading, true);
        if (appointmentBean != null) { // 修改预约
            if (isOn) { // 开机
                ModifierBespokeRequest updateRequest = (ModifierBespokeRequest) buildRequest(selectedHour,
                        selectedMinute, true, false);
                updateRequest.setAuto_Id(appointmentId);
                sendModify(updateRequest);
            } else if (isOff) { // 关机
                ModifierBespokeRequest updateRequest = (ModifierBespokeRequest) buildRequest(
                        selectedHour, selectedMinute, false, isOff);
                updateRequest.setAuto_Id(appointmentId);
                sendModify(updateRequest);
            }
        } else { // 添加预约
            if (isOn) { // 开机
                sendAdd(buildRequest(selectedHour, selectedMinute, isOn, false));
            } else if (isOff) {
                sendAdd(buildRequest(selectedHour, selectedMinute, false, isOff));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only after the user changed something while the state and days are
        // valid; hasTime is not tested. Returning true consumes the key, so the dialog decides
        // what happens next.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isOn || isOff) && hasRepeatDays && edited) {
            if (!saveDialog.isShowing()) {
                saveDialog.show();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps isOn and isOff opposite, updates the state label, and re-evaluates the save button.
     */
    private void setOpenState(boolean isOpen) {
        if (isOpen) {
            this.isOn = true;
            this.isOff = false;
            openStateText.setText(R.string.open);
        } else {
            this.isOn = false;
            this.isOff = true;
            openStateText.setText(R.string.close);
        }
        updateSaveButton();
    }

    @Override
    public void onTimeSet(int type, int hour, int minute) {
        edited = true;
        if (type == 0) {
            // A pick is ignored only when both the old and the new time are 0:00. For example,
            // choosing 0:00 with nothing set leaves hasTime false, while going from 7:30 to 0:00
            // is accepted. edited is set either way.
            if (selectedHour != 0 || selectedMinute != 0 || hour != 0 || minute != 0) {
                hasTime = true;
                selectedHour = hour;
                selectedMinute = minute;
                showTime(openTimeText, openTimeNotSetText, openTimeRow, true, hour, minute);
            }
        } else if (type == 1) {
            // Any close time, 0:00 included, is accepted; the save button is not refreshed because
            // the close time is not part of its rule.
            hasCloseTime = true;
            closeHour = hour;
            closeMinute = minute;
            closeTimeText.setText(getString(R.string.time_semicolon, hour, minute));
            closeTimeNotSetText.setVisibility(View.INVISIBLE);
        }
    }

    private void showTime(TextView timeText, TextView notSetText, View timeRow, boolean isShow, int hour,
                          int minute) {
        timeText.setText(getString(R.string.time_semicolon, hour, minute));
        // INVISIBLE keeps the layout space, so the time row and the not-set text swap in place.
        // Callers set hasTime before calling, because updateSaveButton runs at the end.
        timeRow.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        notSetText.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        updateSaveButton();
    }

    @Override
    public void onTimeClear(int type) {
        edited = true;
        // Clearing resets the open slot to 0:00 with no time set, or drops the close time.
        if (type == 0) {
            hasTime = false;
            selectedHour = 0;
            selectedMinute = 0;
            showTime(openTimeText, openTimeNotSetText, openTimeRow, false, selectedHour, selectedMinute);
        } else if (type == 1) {
            // With hasCloseTime false, closeRequest returns null, so no off request is built for a
            // close time.
            hasCloseTime = false;
            closeTimeText.setText("");
            closeTimeNotSetText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPickerConfirm() {
    }

    @Override
    public void onPickerCancel() {
    }

    @Override
    public void onRepeatSelected(List<Integer> days, int repeatTimes) {
        edited = true;
        this.repeatTimes = repeatTimes;
        // The list is refilled in place, so repeatDialog, which was handed this list object, still
        // refers to it. An empty choice makes hasRepeatDays false and disables save.
        repeatDays.clear();
        repeatDays.addAll(days);
        hasRepeatDays = !repeatDays.isEmpty();
        repeatText.setText(ModeUtil.formatRepeat(repeatDays, context, repeatTimes));
        updateSaveButton();
    }

    /********* 接口 ********/

    private void sendModify(ModifierBespokeRequest request) {
        // Runs the request through RequestManager as a ModifyBespokeTask bound to this activity.
        RequestManager.submit(new ModifyBespokeTask(this, request));
    }

    private void sendAdd(AddBespokeRequest request) {
        // Runs the request through RequestManager as an AddBespokeTask bound to this activity.
        RequestManager.submit(new AddBespokeTask(this, request));
    }

    /** The "off" at the close time that goes with an "on" appointment, or null without a close time. */
    final AddBespokeRequest closeRequest() {
        return isOn && hasCloseTime ? buildRequest(closeHour, closeMinute, false, true) : null;
    }

    @NonNull
    private AddBespokeRequest buildRequest(int hour, int minute, boolean isOn, boolean isOff) {
        // Always a ModifierBespokeRequest, so saveBespoke can cast it and set Auto_Id.
        AddBespokeRequest request = new ModifierBespokeRequest();
        request.setRoom_Id(robotInfo.getRoom_id());
        request.setFamily_Id(robotInfo.getFamily_id());
        request.setIdentity_Id(robotInfo.getIdentity_Id());
        request.setThing_Name(robotInfo.getThing_Name());
        request.setBed_Lamp_Key(lampKey);

        try {
            // convert returns an hour, a minute and a third value, and convertRepeat applies the
            // third value to the repeat flag built from repeatDays.
            int[] resValue = AutoTimeUtil.convert(hour, minute);
            request.setAuto_Hour(resValue[0]);
            request.setAuto_Minute(resValue[1]);
            // Auto_OnOff is "on" for every request; whether the device turns on or off is carried
            // by working_status below.
            request.setAuto_OnOff("on");
            request.setRepeat_Flag(AutoTimeUtil.convertRepeat(ModeUtil.toRepeatFlag(repeatDays),
                    resValue[2]));
            request.setRepeat_Times(repeatTimes);

            AddBespokeRequest.ThingShadowBean thingShadow = new AddBespokeRequest.ThingShadowBean();
            AddBespokeRequest.ThingShadowBean.StateBean state = new AddBespokeRequest.ThingShadowBean.StateBean();
            AddBespokeRequest.ThingShadowBean.StateBean.DesiredBean desired = null;
            // Lamps get a LampDesiredBean, so the casts passed to applyLampColor hold.
            if (ModeUtil.isLamp(robotInfo.getThing_Name())) {
                desired = new AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean();
            } else {
                desired = new AddBespokeRequest.ThingShadowBean.StateBean.DesiredBean();
            }
            if (isOn) { // 开机
                // Direct-control devices and lamps get "on", lamps with their color as well; any
                // other device gets the auto cleaning mode command.
                if (ModeUtil.isDirectControl(robotInfo.getThing_Name())) {
                    desired.setWorking_status("on");
                } else if (ModeUtil.isLamp(robotInfo.getThing_Name())) {
                    applyLampColor((AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean) desired);
                    desired.setWorking_status("on");
                } else {
                    desired.setWorking_status(RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.value);
                }
            }
            if (isOff) { // 关机
                // For off, direct-control devices and lamps get "off", and any other device gets
                // the clean-stop command.
                if (ModeUtil.isDirectControl(robotInfo.getThing_Name())) {
                    desired.setWorking_status("off");
                } else if (ModeUtil.isLamp(robotInfo.getThing_Name())) {
                    applyLampColor((AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean) desired);
                    desired.setWorking_status("off");
                } else {
                    desired.setWorking_status(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value);
                }
            }
            state.setDesired(desired);
            thingShadow.setState(state);

            request.setThing_Shadow(thingShadow);
        } catch (Exception e) {
            Logger.d("添加预约，操作数据时异常", "");
            e.printStackTrace();
        }
        return request;
    }

    private void applyLampColor(AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean desired) {
        int b = colors[3];
        int r = colors[1];
        int g = colors[2];
        // When all three channels are below 10, the largest ones are raised to 10, because c + (10
        // − max) equals 10 only for c == max. For example, r=3, g=7, b=7 becomes r=3, g=10, b=10,
        // and 0,0,0 becomes 10,10,10. If any channel is 10 or more, the color is sent unchanged.
        if (b < 10 && g < 10 && r < 10) {
            int temp = b > g ? b : g;
            temp = temp > r ? temp : r;
            temp = 10 - temp;
            if (b + temp == 10) {
                b = 10;
            }
            if (r + temp == 10) {
                r = 10;
            }
            if (g + temp == 10) {
                g = 10;
            }
        }
        desired.setColor_blue_value(b);
        desired.setColor_green_value(g);
        desired.setColor_red_value(r);
    }

    private void finishIfDone(int[] resValue, int delay) {
        // Finishes with RESULT_OK only when resValue[0] has reached delay and resValue[1] is
        // positive. It shows an error toast when resValue[0] has reached delay but resValue[1] is
        // 0 or less, and does nothing while resValue[0] is below delay.
        if (resValue[0] >= delay) {
            if (resValue[1] > 0) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                ToastUtils.show(context, R.string.toast_hand_error);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_device_bespoke_add;
    }
}
