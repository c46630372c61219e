/*
 * Shows and edits the settings of one robot, which arrives as the "intent_bean" extra. initData
 * reads the robot, fills the views from its contact and status, starts a firmware version check
 * and sets the voice switch. Row clicks open sub-screens carrying the same robot, and switch
 * toggles are sent as setting maps through RobotControlCallback. Version results are kept in
 * versionResponse and currentVersion, which the check row forwards to SRobotVersionActivity.
 * Events handled in onEventMainThread keep the nickname, version and robotInfo in step with
 * changes made elsewhere.
 */
package com.selrelor.puppyoo.activity.simple;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.activity.MessageCenterActivity;
import com.selrelor.puppyoo.activity.robot.DeviceBespokeActivity;
import com.selrelor.puppyoo.activity.robot.RobotVersionStateActivity;
import com.selrelor.puppyoo.configs.AppConfig;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.RobotStatus;
import com.selrelor.puppyoo.model.lambda.CheckVersionResponse;
import com.selrelor.puppyoo.model.lambda.UpVersionRequestInfo;
import com.selrelor.puppyoo.view.QwSwitchBtn;
import com.selrelor.puppyoo.view.dialog.DeleteDialog;

import app.common.ActivityNavigator;
import app.common.AppVersionUtil;
import app.common.LoadingDialog;
import app.common.Logger;
import app.common.ModeUtil;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;
import app.net.RequestManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SRobotDetailActivity extends BaseActivity implements View.OnClickListener, VersionCheckCallback, QwSwitchBtn.SwitchListener {

    // 控件列表
    private RelativeLayout voiceSwitchLayout, messageCenterLayout, noteLayout, bespokeLayout,
            checkLayout , relationHandLayout;
    private QwSwitchBtn continueCleanSwitch, voiceSwitch;
    private TextView checkText, versionText, idText, noteText;
    private View hintPoint;
    private Button deleteButton;
    private ImageView numImage;
    //数据
    private String contactJid, currentVersion;
    /**
     * Current robot snapshot, passed to every sub-screen and replaced whole when an 8109 event
     * with the same Thing_Name arrives.
     */
    RobotInfo robotInfo;
    private DeleteDialog deleteDialog;
    /**
     * Built in initData with this activity as listener, so results return through
     * onVersionCheckSuccess and onVersionCheckFail.
     */
    private VersionChecker versionChecker;
    /**
     * Stays null until a check succeeds, and the check row forwards it even while it is null.
     */
    private CheckVersionResponse versionResponse;

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_detail;
    }

    @Override
    protected boolean allowBack() {
        return true;
    }

    @Override
    protected void initViews() {
        noteText = this.findViewById(R.id.robotDetail_txt_note);
        noteLayout = this.findViewById(R.id.robotDetail_rl_note);
        relationHandLayout = this.findViewById(R.id.robotDetail_rl_relation_hand);
        bespokeLayout = findViewById(R.id.robotDetail_rl_bespoke);
        checkText = this.findViewById(R.id.robotDetail_txt_check);
        numImage = this.findViewById(R.id.robotDetail_img_num);
        checkLayout = findViewById(R.id.robotDetail_rl_check);
        versionText = this.findViewById(R.id.robotDetail_txt_num);
        hintPoint = this.findViewById(R.id.robotDetail_hint_point);
        voiceSwitchLayout = this.findViewById(R.id.robotDetail_voice_switch);
        voiceSwitch = findViewById(R.id.robot_voice_switch);
        idText = this.findViewById(R.id.robotDetail_txt_id);
        deleteButton = this.findViewById(R.id.robotDetail_txt_del);
        messageCenterLayout = this.findViewById(R.id.robotDetail_message_center);
        continueCleanSwitch = this.findViewById(R.id.sb_continue_clean);
    }

    @Override
    protected void initData() {
        // Without extras there is no robot to show, so returning here keeps the robotInfo reads
        // below from running.
        if (this.getIntent() == null || this.getIntent().getExtras() == null) {
            exitActivity();
            return;
        }
        robotInfo = this.getIntent().getExtras().getParcelable("intent_bean");
        this.contactJid = robotInfo.getContact().getJID();

        titleBar.setTitle(R.string.title_setting);
        titleBar.setBackBtn(R.string.back);
        versionChecker = new VersionChecker(this);

        // All three calls read robotInfo and so must follow its assignment above.
        refreshViews();
        checkVersion();
        refreshVoiceSwitch();
    }

    /**
     * Reads robotInfo, so it relies on initData having set it.
     */
    @Override
    protected void bindListeners() {
        noteLayout.setOnClickListener(this);
        relationHandLayout.setOnClickListener(this);
        bespokeLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        // Applied after setOnClickListener because attaching a click listener makes a view
        // clickable; this puts back the offline state chosen in refreshViews.
        checkLayout.setClickable(ModeUtil.isOnlineRobot(robotInfo));
        deleteButton.setOnClickListener(this);
        messageCenterLayout.setOnClickListener(this);
        this.continueCleanSwitch.setOnCheckedChangeListener(this);
        this.voiceSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // No view bound in bindListeners has this id; it reaches this method because the
            // DeleteDialog is built with this activity as a listener. The dialog is dismissed
            // before the delete request is queued.
            case R.id.commDel_txt_select2:
                deleteDialog.dismiss();
                deleteRobot();
                break;
            case R.id.robotDetail_rl_relation_hand:
                bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.open(context, SRelationHandActivity.class, bundle);
                break;
            case R.id.robotDetail_rl_bespoke:
                bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.open(context, DeviceBespokeActivity.class, bundle);
                break;
            case R.id.robotDetail_message_center:
                ActivityNavigator.open(context, MessageCenterActivity.class);
                break;
            case R.id.robotDetail_txt_del:
                // The dialog is created on the first click and reused, so its robot name is the
                // one current at that first click.
                if (deleteDialog == null) {
                    deleteDialog = new DeleteDialog(context, ModeUtil.getRobotName(robotInfo), true, this);
                }
                deleteDialog.show();
                break;
            case R.id.robotDetail_rl_check:
                // Offline robots open nothing here; refreshViews and bindListeners also make the
                // row unclickable.
                if (!ModeUtil.isOnlineRobot(robotInfo)) {
                    break;
                }
                // During an upgrade the progress screen opens instead. Otherwise currentVersion
                // and versionResponse may still be null if no check has succeeded, and
                // SRobotVersionActivity then runs its own check.
                if (ModeUtil.isUpgrading(robotInfo)) {
                    bundle = new Bundle();
                    bundle.putParcelable("intent_bean", robotInfo);
                    ActivityNavigator.open(context, RobotVersionStateActivity.class, bundle);
                } else {

                    bundle = new Bundle();
                    bundle.putParcelable("intent_bean", robotInfo);
                    bundle.putString("intent_str", currentVersion);
                    bundle.putParcelable("intent_robot_bean", versionResponse);
                    ActivityNavigator.open(context, SRobotVersionActivity.class, bundle);
                }
                break;
            case R.id.robotDetail_rl_note:
                bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.open(context, SRobotNoteActivity.class, bundle);
                break;
        }
    }

    /**
     * Reacts by the event's getWhat code; codes other than the three below are ignored.
     */
    public void onEventMainThread(EventBean event) {
        Bundle bundle;
        if (2101 == event.getWhat()) {
            // The bundle carries a contact JID under "intent_str" and the new nickname under
            // "intent_str2"; the shown name changes only when the JID equals this robot's
            // contactJid.
            bundle = event.getBundle();
            String jid = bundle.getString("intent_str");
            String nickName = bundle.getString("intent_str2");
            if (this.contactJid.equals(jid)) {
                robotInfo.getContact().setmNickName(nickName);
                noteText.setText(ModeUtil.getRobotName(robotInfo));
            }
        } else if (8121 == event.getWhat()) {
            // The object is a JSON string. When Thing_Name matches this robot the status sync
            // always runs, and the version is checked again only when Upgrade_Result is "success"
            // in any letter case. Malformed JSON is caught below and changes nothing.
            String updateStatusResult = (String) event.getObj();
            try {
                Logger.debug("SRobotDetailActivity:升级结果：", updateStatusResult);
                JSONObject object = new JSONObject(updateStatusResult);
                String thingName = object.optString("Thing_Name");
                if (thingName.equals(robotInfo.getThing_Name())) {
                    String upgradeResult = object.optString("Upgrade_Result");
                    RobotStatusSync.syncStatus();
                    if (upgradeResult.equalsIgnoreCase("success")) {
                        checkVersion();//成功之后请求当前版本
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (8109 == event.getWhat()) {
            // The object is a whole RobotInfo, matched by Thing_Name ignoring case; it replaces
            // robotInfo so later clicks pass the new copy.
            RobotInfo newInfo = (RobotInfo) event.getObj();
            if (this.robotInfo.getThing_Name().equalsIgnoreCase(newInfo.getThing_Name())) {
                this.robotInfo = newInfo;
                RobotStatus status = robotInfo.getmRobotStatus();
                if (status != null) {
                    // Checked unless voice_switch is "off" in any letter case, so a null or any
                    // other value shows as on.
                    this.voiceSwitch.setChecked(!"off".equalsIgnoreCase(status.getVoice_switch()));
                }
            }
        }
    }

    private void refreshViews() {
        boolean isOnline = ModeUtil.isOnlineRobot(robotInfo);
        // Owner means main contact and not shared: a main contact that is also shared is not an
        // owner, so for an online robot the bespoke and check rows are disabled.
        boolean isMain = ModeUtil.isMainContact(robotInfo.getContact()) && !ModeUtil.isSharedContact(robotInfo.getContact());

        this.updateDeleteButton(isOnline, !ModeUtil.isReadOnlyContact(robotInfo.getContact()));
        idText.setText(ModeUtil.getRobotId(robotInfo));
        noteText.setText(ModeUtil.getRobotName(robotInfo));

        numImage.setVisibility(isOnline ? View.VISIBLE : View.INVISIBLE);
        checkText.setText(isOnline ? R.string.title_check_version : R.string.robotDetail_version);
        checkLayout.setClickable(isOnline);
        // Enabled states are set only for online robots; offline, updateBespokeVisibility hides
        // the bespoke and relation rows.
        if (isOnline) {
            this.bespokeLayout.setEnabled(isMain);
            this.bespokeLayout.getChildAt(0).setEnabled(isMain);//设置按钮是否可以点击
            this.checkLayout.setEnabled(isMain);
            this.checkText.setEnabled(isMain);
        }
        this.updateBespokeVisibility(isOnline, false);

        RobotStatus status = robotInfo.getmRobotStatus();
        if (status != null) {
            this.continueCleanSwitch.setChecked(status.isContinue_clean());
        }

    }

    /**
     * Dismisses the loading dialog from checkVersion first, so it closes even if reading the
     * response throws.
     */
    @Override
    public void onVersionCheckSuccess(ResponseBean<CheckVersionResponse> bean) {
        LoadingDialog.dismiss();
        try {
            // A null object makes the getter below throw; the catch prints it and the screen keeps
            // its old values.
            versionResponse = bean.getObject();
            // An empty current version leaves currentVersion and versionText as they were.
            if (!TextUtils.isEmpty(versionResponse.getCurrent_Version())) {
                currentVersion = versionResponse.getCurrent_Version();
                Logger.info("look------", "当前版本：" + currentVersion);
                versionText.setText(currentVersion);
            }

            // The update hint dot changes only for online robots whose contact is the main one.
            if (!ModeUtil.isOnlineRobot(robotInfo)) return;
            if (ModeUtil.isMainContact(robotInfo.getContact())) {
                hintPoint.setVisibility(versionResponse.isUpgrade_Flag() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the loading dialog closes; versionText, hintPoint and versionResponse keep their
     * values.
     */
    @Override
    public void onVersionCheckFail(ResponseBean<CheckVersionResponse> bean) {
        LoadingDialog.dismiss();
    }

    /**
     * Shows a loading dialog that either version callback dismisses, then sends the user identity,
     * the robot's Thing_Name and this app's type and version; VersionCheckTask adds the account
     * and area code.
     */
    private void checkVersion() {
        LoadingDialog.show(context, R.string.process_loading, true);

        UpVersionRequestInfo transfer = new UpVersionRequestInfo();
        transfer.setIdentity_Id(RobotCloudService.getIdentityId());
        transfer.setThing_Name(robotInfo.getThing_Name());
        transfer.setAPP_Type(AppConfig.APP_TYPE);
        transfer.setAPP_Version(AppVersionUtil.getVersionName(context));
        versionChecker.sendCheck(transfer);
    }

    /**
     * AWS robots always show the delete button; any other robot shows it only while offline.
     */
    private void updateDeleteButton(boolean isOnline, boolean isEditable) {
        if (robotInfo.getIsAwsRobot()) {
            this.deleteButton.setVisibility(View.VISIBLE);
        } else {
            this.deleteButton.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        }
    }

    private void deleteRobot() {
        RequestManager.execute(new RobotDeleteCallback(this, context,
                getString(R.string.process_hand), true));
    }

    /**
     * Relation and bespoke rows appear only for online robots; isNote alone sets the title bar's
     * right button.
     */
    private void updateBespokeVisibility(boolean isOnline, boolean isNote) {
        this.relationHandLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);

        this.bespokeLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        titleBar.setRightBtnVisibility(isNote ? View.VISIBLE : View.GONE);
    }


    /**
     * 滑动开关事件
     */
    @Override
    public void onCheckedChanged(QwSwitchBtn view, boolean isChecked) {
        // Each change is sent at once as a one-key map: the voice value is the string "on" or
        // "off", while continue_clean is sent as a Boolean.
        switch (view.getId()) {
            case R.id.robot_voice_switch:
                HashMap<String, Object> voiceParams = new HashMap<String, Object>();
                if (isChecked)
                    voiceParams.put("voice_switch", "on");
                else
                    voiceParams.put("voice_switch", "off");
                // false: no time-zone offset keys are added to this shadow update.
                sendSettings(voiceParams, false);
                break;
            case R.id.sb_continue_clean:
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("continue_clean", isChecked);
                this.sendSettings(params, false);
                break;
            default:
                break;
        }

    }


    /**
     * 发送机器设置
     */
    public void sendSettings(HashMap<String, Object> newValues, boolean isSync) {

        RequestManager.execute(new RobotControlCallback(this, newValues, isSync));
    }

    /**
     * Owners (main and not shared contact) get a checkable switch at full opacity; other users see
     * the row at half opacity and cannot toggle it.
     */
    private void refreshVoiceSwitch() {
        boolean isMine = ModeUtil.isMainContact(robotInfo.getContact()) && !ModeUtil.isSharedContact(robotInfo.getContact());
        this.voiceSwitch.setCheckable(isMine);
        this.voiceSwitchLayout.setAlpha(isMine ? 1f : 0.5f);

        RobotStatus status = robotInfo.getmRobotStatus();
        if (status != null) {
            this.voiceSwitch.setChecked(!"off".equalsIgnoreCase(status.getVoice_switch()));
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }
}
