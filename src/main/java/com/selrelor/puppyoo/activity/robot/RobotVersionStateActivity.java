/*
 * Shows the progress and outcome of a robot firmware upgrade. initData publishes the upgrade
 * through RobotCloudService; status events then refresh the percentage and status text, while
 * UpgradeHelper's static timer records when the current upgrade type began. A matching result
 * event, or the eight-minute timeout in checkTimeout, switches the page to its result view and
 * sets upgrading, after which status updates stop changing the text. finishOrRetry then either
 * finishes with RESULT_OK after success or republishes the upgrade for a retry.
 */
package com.selrelor.puppyoo.activity.robot;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.activity.simple.UpgradeHelper;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.lambda.CheckVersionResponse;

import app.common.Logger;
import app.common.ModeUtil;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机器人固件升级状态页面，升级结果通过 onEventMainThread 接收
 */
public class RobotVersionStateActivity extends BaseActivity {
    private TextView updateText;
    private TextView remainingTimeText;
    private LottieAnimationView loadingAnimation;
    private ImageView stateImage;
    private View checkView;
    private TextView checkText;
    private View iconView;

    private RobotInfo robotInfo;
    private CheckVersionResponse versionResponse;
    private boolean upgradeSucceeded = false;
    private boolean resultReceived = true;
    /**
     * True once a result is shown, either from the result event or from checkTimeout. It stops
     * refreshStatus from writing text and makes updateUpgradeTimer reset UpgradeHelper;
     * finishOrRetry clears it for a retry.
     */
    private boolean upgrading = false;
    /**
     * 480,000 ms, measured from UpgradeHelper.startTime.
     */
    private final int timeoutMillis = 8 * 60 * 1000;
    Handler handler = new Handler();
    /**
     * Posted 3 s after each resume and removed on pause.
     */
    Runnable timeoutTask = new TimeoutRunnable(this);

    @Override
    protected void initViews() {
        updateText = (TextView) findViewById(R.id.checkVersion_txt_update);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.checkVersion_loading);
        stateImage = (ImageView) findViewById(R.id.checkVersion_img_state);
        checkView = findViewById(R.id.checkVersion_view_check);
        checkText = (TextView) findViewById(R.id.checkVersion_txt_check);
        remainingTimeText = (TextView) findViewById(R.id.txt_time_remaining);
        iconView = findViewById(R.id.checkVersion_img_icon);
    }

    @Override
    protected void initData() {
        titleBar.setBackBtn(R.string.back);
        titleBar.setTitle(R.string.title_check_version);
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishActivity();
            return;
        }
        robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        versionResponse = getIntent().getExtras().getParcelable("intent_robot_bean");
        // publishUpgrade sets UpgradeHelper.upgrading before updateUpgradeTimer reads it, so the
        // timer can start on the first call.
        RobotStatusSync.sync();
        publishUpgrade();
        updateUpgradeTimer();
    }

    @Override
    protected boolean allowBack() {
        return true;
    }

    @Override
    protected void bindListeners() {
        checkText.setOnClickListener(new CheckTextClickListener(this));
    }

    final void finishOrRetry() {
        if (upgradeSucceeded) {
            setResult(Activity.RESULT_OK);
            finish();
        } else { // retry
            // Clearing upgrading lets status events drive the text and timer again while the
            // upgrade is republished.
            upgrading = false;
            loadingAnimation.playAnimation();
            loadingAnimation.setVisibility(View.VISIBLE);
            stateImage.setVisibility(View.INVISIBLE);
            checkView.setVisibility(View.INVISIBLE);
            updateText.setText(R.string.version_update_ing2);
            publishUpgrade();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_version_state;
    }

    public void onEventMainThread(EventBean eventBean) {
        // Events with what 8121 carry a JSON string, and only one whose Thing_Name equals this
        // robot's exactly is handled.
        if (8121 == eventBean.getWhat()) {
            String body = (String) eventBean.getObj();
            try {
                Logger.d("升级结果：", body);
                JSONObject obj = new JSONObject(body);
                if (obj.optString("Thing_Name").equals(robotInfo.getThing_Name())) {
                    String result = obj.optString("Upgrade_Result");
                    resultReceived = true;
                    // After a result, upgrading stays true. refreshStatus then stops overwriting
                    // the result text, and updateUpgradeTimer resets the helper.
                    upgrading = true;
                    // Only "success", in any letter case, counts as success; any other value,
                    // including a missing field, shows the failure state.
                    upgradeSucceeded = result.equalsIgnoreCase("success");
                    showResultState();
                    updateUpgradeTimer();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (8109 == eventBean.getWhat()) {
            // Events with what 8109 carry a RobotInfo. On a case-insensitive name match, it
            // replaces the held copy, and the text and timer are refreshed without another sync.
            RobotInfo target = (RobotInfo) eventBean.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(target.getThing_Name())) {
                robotInfo = target;
                refreshStatus(false);
                updateUpgradeTimer();
            }
        }
    }

    private void showResultState() {
        iconView.setVisibility(View.INVISIBLE);
        loadingAnimation.pauseAnimation();
        loadingAnimation.setVisibility(View.INVISIBLE);
        stateImage.setVisibility(View.VISIBLE);
        // The check view is shown only for robots that ModeUtil.isCheckable accepts; otherwise it
        // is left as it was.
        if (ModeUtil.isCheckable(robotInfo)) {
            checkView.setVisibility(View.VISIBLE);
        }
        checkText.setText(upgradeSucceeded ? R.string.complete : R.string.swConfig_hint9);
        stateImage.setImageResource(
                upgradeSucceeded ? R.drawable.img_robot_sw_ok : R.drawable.img_robot_sw_error);
        updateText.setText(upgradeSucceeded ? R.string.version_update_yes : R.string.version_update_no);
        remainingTimeText.setVisibility(View.INVISIBLE);
    }

    private void publishUpgrade() {
        // The page follows an upgrade from here on: its timer runs while the robot upgrades.
        UpgradeHelper.upgrading = true;
        if (versionResponse == null) {
            return;
        }
        if (ModeUtil.isUpgrading(robotInfo)) {
            return;
        }
        if (versionResponse.isUpgrade_Flag()) {
            RobotCloudService.publishToTopic(versionResponse.getUpgrade_Topic(), versionResponse.getUpgrade_Info());
        }
    }

    private void updateUpgradeTimer() {
        // After a result, the shared timer is cleared so it does not carry over into a later
        // upgrade.
        if (upgrading) {
            UpgradeHelper.reset();
            return;
        }
        if (ModeUtil.isUpgrading(robotInfo)) {
            if (!upgrading && UpgradeHelper.upgrading) {
                // The first report of an upgrade starts the timer. A report with a different
                // upgrade type restarts it, so the eight-minute limit applies to the latest type,
                // and a robot that is no longer upgrading clears a running timer.
                if (UpgradeHelper.startTime == 0) {
                    UpgradeHelper.startTime = System.currentTimeMillis();
                    UpgradeHelper.upgradeType = UpgradeHelper.getUpgradeType(robotInfo);
                } else {
                    if (UpgradeHelper.upgradeType != UpgradeHelper.getUpgradeType(robotInfo)) {
                        UpgradeHelper.startTime = System.currentTimeMillis();
                        UpgradeHelper.upgradeType = UpgradeHelper.getUpgradeType(robotInfo);
                    }
                }
            }
        } else {
            if (UpgradeHelper.startTime != 0) {
                UpgradeHelper.reset();
            }
        }
    }

    /**
     * No result within timeoutMillis of the upgrade's start (UpgradeHelper's timer): the upgrade
     * failed. True once a result (this one or the robot's) is shown.
     */
    final boolean checkTimeout() {
        // Acts only before a result is shown. For example, with startTime at T, a call at T +
        // 480,000 ms or later shows the failure state and resets the timer.
        if (!upgrading && UpgradeHelper.startTime != 0
                && System.currentTimeMillis() - UpgradeHelper.startTime >= timeoutMillis) {
            upgrading = true;
            upgradeSucceeded = false;
            showResultState();
            UpgradeHelper.reset();
        }
        return upgrading;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending timeout check while the page is paused; onResume posts a fresh one.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatus(true);
        // Earlier posts are cleared first, so only one check is pending after each resume.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(timeoutTask, 3000);
    }

    private void refreshStatus(boolean sync) {
        if (sync) {
            RobotStatusSync.sync();
        }
        // Once a result is shown, status updates no longer overwrite the result text.
        if (!upgrading) {
            remainingTimeText.setText(robotInfo.getCurrent_status_percentage() + "%");
            updateText.setText(ModeUtil.getStatusText(robotInfo, context));
        }
    }

    @Override
    public void onPickerConfirm() {
    }

    @Override
    public void onPickerCancel() {

    }
}
