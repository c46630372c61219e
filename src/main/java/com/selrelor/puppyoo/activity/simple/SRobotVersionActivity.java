/*
 * Shows a robot's firmware version, whether a newer one exists, and leads into the upgrade flow.
 * It takes robotInfo, currentVersion and an optional versionResponse from the intent; when
 * versionResponse is absent it runs its own check through VersionChecker and fills the screen in
 * onVersionCheckSuccess. The button colour follows isUpgradeable and is set again when an 8109
 * event brings new robot info. openVersionState opens the progress screen with request code 1000,
 * and a RESULT_OK from that screen closes this one.
 */
package com.selrelor.puppyoo.activity.simple;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.activity.robot.RobotVersionStateActivity;
import com.selrelor.puppyoo.configs.AppConfig;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.lambda.CheckVersionResponse;
import com.selrelor.puppyoo.model.lambda.UpVersionRequestInfo;

import app.common.ActivityNavigator;
import app.common.AppVersionUtil;
import app.common.LoadingDialog;
import app.common.ModeUtil;
import robot.cloud.RobotCloudService;
import app.core.base.constant.RobotCtrlCommand2;

public class SRobotVersionActivity extends BaseActivity implements VersionCheckCallback {
    //UI
    private ImageView iconImage;
    private TextView infoText, versionText, checkButton;
    private View versionView;

    // 本地数据
    private RobotInfo robotInfo;
    /**
     * Null until passed in or fetched; showVersionInfo does nothing while it is null.
     */
    private CheckVersionResponse versionResponse;
    private VersionChecker versionChecker;
    private String currentVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_version;
    }

    @Override
    protected boolean allowBack() {
        return true;
    }

    @Override
    protected void initViews() {
        iconImage = this.findViewById(R.id.checkVersion_img_icon);
        infoText = this.findViewById(R.id.checkVersion_txt_info);
        versionView = this.findViewById(R.id.checkVersion_view_version);
        versionText = this.findViewById(R.id.checkVersion_txt_version);
        checkButton = this.findViewById(R.id.checkVersion_txt_check);
    }

    @Override
    protected void initData() {
        titleBar.setBackBtn(R.string.back);
        titleBar.setTitle(R.string.title_check_version);

        if (this.getIntent() == null || this.getIntent().getExtras() == null) {
            exitActivity();
            return;
        }
        robotInfo = this.getIntent().getExtras().getParcelable("intent_bean");
        versionResponse = this.getIntent().getExtras().getParcelable("intent_robot_bean");
        // Falls back to an empty string when the extra is missing or holds null.
        currentVersion = this.getIntent().getExtras().getString("intent_str", "");
        versionChecker = new VersionChecker(this);

        // Starts with the up-to-date wording; showVersionInfo switches to the old-version wording
        // once a result reports an upgrade.
        infoText.setText(getString(R.string.version_is_new, currentVersion));
        if (isUpgradeable()) {
            checkButton.setBackgroundResource(R.drawable.ikohs_def_btn_red_bg);
        } else {
            checkButton.setBackgroundResource(R.drawable.ikohs_def_btn_gray_bg);
        }

        // A result handed over by the detail screen is shown directly; otherwise a new check is
        // sent with the same fields the detail screen uses.
        if (versionResponse != null) {
            this.showVersionInfo();
        } else {
            LoadingDialog.show(context, R.string.process_loading, true);

            UpVersionRequestInfo transfer = new UpVersionRequestInfo();
            transfer.setIdentity_Id(RobotCloudService.getIdentityId());
            transfer.setThing_Name(robotInfo.getThing_Name());
            transfer.setAPP_Type(AppConfig.APP_TYPE);
            transfer.setAPP_Version(AppVersionUtil.getVersionName(context));
            versionChecker.sendCheck(transfer);
        }
    }

    @Override
    protected void bindListeners() {
        checkButton.setOnClickListener(new VersionUpdateClickListener(this));
    }

    /**
     * Code 1000 is the one openVersionState uses, so a RESULT_OK from the progress screen closes
     * this screen too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1000 == requestCode && RESULT_OK == resultCode) {
            finish();
        }
    }


    public void onEventMainThread(EventBean event) {
        if (8109 == event.getWhat()) {
            RobotInfo newInfo = (RobotInfo) event.getObj();
            // Matched by Thing_Name ignoring case; only the button colour is set again, this time
            // from colour resources.
            if (this.robotInfo.getThing_Name().equalsIgnoreCase(newInfo.getThing_Name())) {
                this.robotInfo = newInfo;
                if (isUpgradeable()) {
                    checkButton.setBackgroundResource(R.color.colorAccent);
                } else {
                    checkButton.setBackgroundResource(R.color.robot_note_title_txt_color);
                }
            }
        }
    }

    /**
     * 充电中，或待机且电量超过50时才能升级
     */
    final boolean isUpgradeable() {
        // Read-only contacts can never upgrade, and this is checked before the status is read.
        if (ModeUtil.isReadOnlyContact(robotInfo.getContact())) return false;

        // The status object is read without a null check, so robotInfo must carry one.
        int robotStatus = robotInfo.getmRobotStatus().getRobotStatus();
        int robotPower = robotInfo.getmRobotStatus().getRobotPower();
        // Standby needs power above 50: 51 passes and 50 does not. Any of the three charging
        // states passes at any power.
        return isChargingStatus(robotStatus) || (robotStatus == RobotCtrlCommand2.ROBOT_WORK_STATUS_STANDBY.value && robotPower > 50);
    }

    final void openVersionState() {
        // 切换到 正在升级界面
        Bundle bundle = new Bundle();
        // Passes the three values this screen received under the same keys; request code 1000 lets
        // onActivityResult react.
        bundle.putString("intent_str", currentVersion);
        bundle.putParcelable("intent_bean", robotInfo);
        bundle.putParcelable("intent_robot_bean", versionResponse);
        ActivityNavigator.open(context, RobotVersionStateActivity.class, bundle, 1000);
    }

    private void showVersionInfo() {
        if (versionResponse == null) return;
        // versionView is made visible only here, for a pending upgrade, with the old and new
        // version numbers filled in.
        if (versionResponse.isUpgrade_Flag()) {
            versionView.setVisibility(View.VISIBLE);
            infoText.setText(getString(R.string.version_old, currentVersion));
            versionText.setText(getString(R.string.version_new, versionResponse.getUpgrade_Version()));
        } else {
            infoText.setText(getString(R.string.version_is_new, currentVersion));
        }
    }


    /**
     * Dismisses the loading dialog first; an empty current version keeps the value from the
     * intent, and a null object is caught below.
     */
    @Override
    public void onVersionCheckSuccess(ResponseBean<CheckVersionResponse> bean) {
        LoadingDialog.dismiss();
        try {
            versionResponse = bean.getObject();
            if (!TextUtils.isEmpty(versionResponse.getCurrent_Version())) {
                currentVersion = versionResponse.getCurrent_Version();
            }
            this.showVersionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the loading dialog closes; the screen keeps its first wording.
     */
    @Override
    public void onVersionCheckFail(ResponseBean<CheckVersionResponse> bean) {
        LoadingDialog.dismiss();
    }

    /**
     * True for exactly three work states: CHARGING, CHARGE_OVER and CHARGING2.
     */
    public boolean isChargingStatus(int workStatus) {
        return RobotCtrlCommand2.ROBOT_WORK_STATUS_CHARGING.value == workStatus ||
                RobotCtrlCommand2.ROBOT_WORK_STATUS_CHARGE_OVER.value == workStatus ||
                RobotCtrlCommand2.ROBOT_WORK_STATUS_CHARGING2.value == workStatus;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }
}
