/*
 * Lets the user pick the Wi-Fi network and password a robot should join, then hands a
 * SmarkDeployBean to DeploySimpleBeginActivity. initData reads the robot's jid and version from
 * the launching intent and restores the last chosen network from DeployUtils.getDeployBundle. A
 * network picked later arrives as event code 2020 in onEventMainThread. Each change of network or
 * password reruns isInputValid to enable or disable the OK button. OK runs submitDeploy, which
 * builds the request body, opens the next screen, stores the password and queues the network name
 * for the history table.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.RobotVersionBean;
import com.selrelor.puppyoo.model.SmarkDeployBean;

import app.common.ActivityNavigator;
import app.common.DeployUtils;
import app.common.LoadingDialog;
import app.common.ModeUtil;
import app.common.codec.DeployBodyEncoder;
import app.model.WifiSecurityType;
import app.task.TaskExecutor;

/**
 * 选择WIFI并填写密码
 * 
 * @Title: DeployWifiActivity.java
 */
public class DeployWifiActivity extends CloseActivity implements TextWatcher,
		View.OnClickListener {

	private View passwordLayout;
	private TextView wifiNameText;
	private EditText passwordEdit;
	private Button okButton;

	/**
	 * Package-private so DeployWifiSaveRunnable can read it; it stays null until a network comes
	 * from the saved bundle or a 2020 event, and while null OK stays disabled.
	 */
	String ssid;
	private WifiSecurityType wifiType;

	private String robotJid;
	private String robotVersion = null;
	private boolean checkVersion = true;
	private boolean pendingSubmit = false;

	/**
	 * 验证ssid,password 是否合法,来判断ok按钮是否可用
	 */
	private boolean isInputValid() {
		// Either value missing means no network has been chosen yet.
		if (ssid == null || wifiType == null) {
			return false;
		}
		String password = passwordEdit.getText().toString();
		// Open networks pass with any password, others need at least 8 characters: WPA with
		// "abc1234" (7) keeps OK disabled, while "abc12345" (8) enables it.
		return WifiSecurityType.NONE == wifiType || password.length() >= 8;
	}

	/**
	 * 准备就绪，提交数据到第二个界面
	 */
	private void submitDeploy() {
		Bundle bundle = new Bundle();

		String password = passwordEdit.getText().toString();
		SmarkDeployBean bean = new SmarkDeployBean();
		bean.deployType = 2;
		bean.robotJid = robotJid;
		bean.userJid = TApplication.getUserJid();

		bean.wifiType = wifiType;
		bean.ssid = this.ssid;
		bean.pas = password;

		// Smark robots get a body from DeployBodyEncoder with the jid and an empty password for
		// open networks; other robots get DeployUtils.buildPostBody with the raw password and the
		// security type.
		if (ModeUtil.isSmarkRobot(this.robotJid)) {
			bean.postBody = DeployBodyEncoder.encode(ssid, WifiSecurityType.NONE == wifiType ? "" : password, robotJid);
		} else {
			bean.postBody = DeployUtils.buildPostBody(null, null, ssid, wifiType, password);
		}
		bundle.putParcelable("intent_bean", bean);

		ActivityNavigator.navigate(this.context, DeploySimpleBeginActivity.class, bundle);
		// 记住该WIFI的密码，开放网络存空
		ModeUtil.saveWifiPassword(this.ssid, WifiSecurityType.NONE == wifiType ? "" : password);
		// The runnable reads this.ssid when it runs on the executor, not at the moment it is
		// queued.
		TaskExecutor.getInstance().execute(new DeployWifiSaveRunnable(this));
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every password edit so the button follows the 8-character rule as the user
		// types.
		okButton.setEnabled(isInputValid());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	protected int getLayoutResId() {
		// Set here so that when DeployWriteWifiActivity's OK listener runs, it brings this screen
		// back rather than DeployActivity.
		DeployWriteWifiActivity.callerName = DeployWifiActivity.class.getSimpleName(); //传入callerName,记录上次跳转activity
		return R.layout.a_deploy_wifi;
	}

	@Override
	protected void initViews() {
		wifiNameText = (TextView) findViewById(R.id.deploy_txt_wifi);
		passwordEdit = (EditText) findViewById(R.id.deploy_edit_pas);
		passwordLayout = findViewById(R.id.deploy_ll_pas);
		okButton = (Button) findViewById(R.id.deploy_btn_ok);
	}

	@Override
	protected void initData() {
		if (getIntent() == null || getIntent().getExtras() == null) {
			// Without extras there is no robot jid, so setup stops before the title bar or views
			// are touched.
			onMissingIntentData();
			return;
		}
		robotJid = getIntent().getExtras().getString("intent_str");
        this.robotVersion = getIntent().getExtras().getString("intent_str3");
		
		
		titleBar.setTitle(R.string.title_deploy);
		titleBar.setBackBtn(R.string.back);

		// A null bundle leaves ssid and wifiType null, so OK starts disabled until a network is
		// picked.
		Bundle bundle = DeployUtils.getDeployBundle(this.context);
		if (bundle != null) {
			ssid = bundle.getString("intent_str");
			wifiType = (WifiSecurityType) bundle.getSerializable("intent_type");
			wifiNameText.setText(ssid);
			// Open networks need no password, so the password row is removed from the layout.
			passwordLayout.setVisibility(wifiType == WifiSecurityType.NONE ? View.GONE : View.VISIBLE);
			ModeUtil.applyWifiInfo(ssid, wifiType, passwordEdit);
		}

		// Computed after the restore because the result depends on ssid, wifiType and whatever the
		// password field now holds.
		okButton.setEnabled(isInputValid());
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.deploy_rl_choose_wifi).setOnClickListener(this);
		findViewById(R.id.deploy_btn_ok).setOnClickListener(this);
		passwordEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.deploy_rl_choose_wifi: {
			ActivityNavigator.navigate(this.context, DeploySelectWifiActivity.class); // 选择wifi
			break;
		}
		case R.id.deploy_btn_ok: {
			// No recheck here: the enabled state set from isInputValid is what keeps invalid input
			// from reaching submitDeploy.
			this.submitDeploy(); // 点击确定
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static flag shared through CloseActivity when this screen is destroyed.
		CloseActivity.exitFlag = false;
	}

	public void onEventMainThread(EventBean event) {
		// Code 2020 is the event WriteWifiNextClickListener posts with the typed-in name and type;
		// the branch repeats the view updates of initData.
		if (2020 == event.getWhat()) {
			ssid = event.getBundle().getString("intent_str");
			wifiType = (WifiSecurityType) event.getBundle().getSerializable("intent_type");
			wifiNameText.setText(ssid);
			passwordLayout.setVisibility(wifiType == WifiSecurityType.NONE ? View.GONE : View.VISIBLE);
			ModeUtil.applyWifiInfo(ssid, wifiType, passwordEdit);
			okButton.setEnabled(isInputValid());
		} else if (2008 == event.getWhat()) {
			LoadingDialog.dismiss(); //获取成功
            RobotVersionBean robotVersionBean = (RobotVersionBean) event.getObj();
            sharedRobotAccount = robotVersionBean.getRobotAccount();
            sharedRobotVersion = robotVersionBean.getRobotVersion();
            this.robotVersion = sharedRobotVersion;
            
            // A submit resumes here only when one was left pending; otherwise the version is just
            // recorded.
            if (this.pendingSubmit) {
            	this.submitDeploy();
            }
		}
	}

	@Override
	public void onDataReady() {
	}

	@Override
	public void onDataError() {
	}

	@Override
	protected boolean isBackGestureEnabled() {
		return true;
	}

}
