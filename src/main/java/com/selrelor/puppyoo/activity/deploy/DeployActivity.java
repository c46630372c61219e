/*
 * Collects the target Wi-Fi network and its password for a robot, then hands the result to the
 * next deploy screen. Network details arrive either from the bundle read by loadWifiInfo or from
 * the event posted by the Wi-Fi picker. Both paths fill ssid, bssid and wifiType, then refresh the
 * password row and the OK button. With no network bundle, loadWifiInfo may first ask for GPS to be
 * turned on and then for location permission; returning from a system settings screen re-enters
 * loadWifiInfo through onActivityResult. Pressing OK packs everything into a SmarkDeployBean,
 * opens BootActivity and queues a background submit task.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.SmarkDeployBean;
import com.selrelor.puppyoo.utils.permit.PermissionHelper;
import com.selrelor.puppyoo.view.dialog.AppDialogBuilder;

import app.common.ActivityNavigator;
import app.common.DeployUtils;
import app.common.ModeUtil;
import app.common.codec.DeployBodyEncoder;
import app.model.WifiSecurityType;
import app.task.TaskExecutor;

public class DeployActivity
        extends CloseActivity
        implements View.OnClickListener, TextWatcher {

    /**
     * Stays null until a network is picked, which keeps OK disabled through isInputValid.
     */
    String ssid;
    private String bssid;

    private String robotJid;
    private WifiSecurityType wifiType;
    private TextView wifiNameText;
    private EditText passwordEdit;
    private Button okButton;
    private View passwordLayout;
    /**
     * Request code for the system location settings screen opened from openLocationSettings.
     */
    private final int gpsRequestCode = 134;
    /**
     * Request code for the system Wi-Fi settings screen opened from onClick; onActivityResult
     * reloads the network info when it comes back.
     */
    int wifiRequestCode = 100;

    /**
     * OK is allowed only once both a network and its security type are known. An open network
     * (NONE) needs no password, and any other type needs at least one character, so a secured
     * network with an empty field gives false.
     */
    private boolean isInputValid() {
        if (ssid == null || wifiType == null) {
            return false;
        }
        String password = passwordEdit.getText().toString();
        return wifiType == WifiSecurityType.NONE || password.length() >= 1;
    }

    private void requestLocationPermission() {
        PermissionHelper.request(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new LocationPermissionCallback(this));
    }

    /**
     * 载入Wi-Fi信息，从自带页面回传
     */
    final void loadWifiInfo() {
        // When this bundle is null, no fields are filled and the method falls through to the
        // location checks below.
        Bundle bundle = DeployUtils.getIntentBundle(context);
        if (bundle != null) {
            // A missing or false band flag stops here with the 5G toast, leaving ssid and the form
            // unchanged.
            if (!bundle.getBoolean("intent_network_band", false)) {
                Toast.makeText(context, R.string.robot_wifi_5g, Toast.LENGTH_SHORT).show();
                return;
            }
            ssid = bundle.getString("intent_str");
            bssid = bundle.getString("intent_bssid");
            wifiType = (WifiSecurityType) bundle.getSerializable("intent_type");
            wifiNameText.setText(ssid);
            // Open networks hide the password row, since no password is sent for them.
            passwordLayout.setVisibility(wifiType == WifiSecurityType.NONE ? View.GONE : View.VISIBLE);
            okButton.setEnabled(isInputValid());
            ModeUtil.applyWifiSecurity(ssid, wifiType, passwordEdit);
            return;
        }
        // Location access is sought only when DeployUtils says it is required. On API 23+ GPS must
        // be on first: otherwise the dialog is shown, and the permission request waits until
        // onActivityResult finds GPS enabled.
        if (DeployUtils.isLocationRequired(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LocationManager manager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showGpsDialog();
                } else {
                    requestLocationPermission();
                }
            } else {
                requestLocationPermission();
            }
        }
    }

    /**
     * 开启Gps设置
     */
    final void openLocationSettings() {
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), gpsRequestCode);
    }

    /**
     * bean.pas keeps the password exactly as typed. The encoded post body and the saved
     * credentials instead get an empty string for open networks. Navigation to BootActivity starts
     * before the credentials are saved and the submit task is queued on TaskExecutor.
     */
    private void deployRobot() {
        Bundle bundle = new Bundle();
        String password = passwordEdit.getText().toString();
        SmarkDeployBean bean = new SmarkDeployBean();
        bean.deployType = 1;
        bean.robotJid = robotJid;
        bean.userJid = TApplication.getUserJid();
        bean.wifiType = wifiType;
        bean.ssid = ssid;
        bean.pas = password;
        bean.bssid = bssid;
        bean.postBody = DeployBodyEncoder.encode(ssid, wifiType == WifiSecurityType.NONE ? "" : password, robotJid, TApplication.getUserJid());
        bundle.putParcelable("intent_bean", bean);
        ActivityNavigator.navigate(context, BootActivity.class, bundle);
        ModeUtil.saveWifiCredentials(ssid, wifiType == WifiSecurityType.NONE ? "" : password);
        TaskExecutor.getInstance().execute(new SubmitCallback(this));
    }

    /**
     * Asks the user to turn on GPS, with the cancel and confirm actions handled by
     * CancelGpsListener and OpenGpsListener, which both hold this activity.
     */
    private void showGpsDialog() {
        new AppDialogBuilder(context).setCancelButton(getResources().getString(R.string.commLogin_txt_cancel), new CancelGpsListener(this)).setConfirmButton(getResources().getString(R.string.dialog_open), new OpenGpsListener(this)).setMessage(R.string.hint_open_gps).show();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-checked on every edit so OK follows the password length as it is typed.
        okButton.setEnabled(isInputValid());
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_deploy;
    }

    @Override
    protected void initView() {
        wifiNameText = findViewById(R.id.deploy_txt_wifi);
        passwordEdit = findViewById(R.id.deploy_edit_pas);
        passwordLayout = findViewById(R.id.deploy_ll_pas);
        okButton = findViewById(R.id.deploy_btn_ok);
    }

    @Override
    protected void initData() {
        // Without extras there is no robot id, so the screen closes before anything is loaded.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishWithTransition();
            return;
        }
        // The robot id is read under "intent_str", the same key the network bundle and event use
        // for the SSID.
        robotJid = getIntent().getExtras().getString("intent_str");
        titleBar.setTitle(R.string.title_deploy);
        titleBar.setBackBtn(R.string.back);
        loadWifiInfo();
        okButton.setEnabled(isInputValid());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.deploy_rl_choose_place).setOnClickListener(this);
        findViewById(R.id.deploy_rl_choose_wifi).setOnClickListener(this);
        findViewById(R.id.deploy_btn_ok).setOnClickListener(this);
        passwordEdit.addTextChangedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result code is ignored. A return from Wi-Fi settings always re-reads the network
        // info. A return from location settings continues the load only if GPS is now on, and
        // otherwise shows the GPS dialog again.
        if (requestCode == wifiRequestCode) {
            loadWifiInfo();
            return;
        }
        if (requestCode == gpsRequestCode) {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                loadWifiInfo();
            } else {
                showGpsDialog();
            }
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deploy_btn_ok:
                deployRobot();
                return;
            case R.id.deploy_rl_choose_wifi:
                // The name and password are cleared before the system Wi-Fi screen opens, so old
                // values never sit beside a newly chosen network.
                wifiNameText.setText("");
                passwordEdit.setText("");
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), wifiRequestCode);
                return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Handles the selection that DeploySelectWifiActivity.onItemClick posts with what 2020 and
     * applies it like loadWifiInfo, but without the band check. Events with any other what value
     * are ignored.
     */
    public void onEventMainThread(EventBean eventBean) {
        if (2020 == eventBean.getWhat()) {
            ssid = eventBean.getBundle().getString("intent_str");
            bssid = eventBean.getBundle().getString("intent_bssid");
            wifiType = (WifiSecurityType) eventBean.getBundle().getSerializable("intent_type");
            wifiNameText.setText(ssid);
            passwordLayout.setVisibility(wifiType == WifiSecurityType.NONE ? View.GONE : View.VISIBLE);
            ModeUtil.applyWifiSecurity(ssid, wifiType, passwordEdit);
            okButton.setEnabled(isInputValid());
        }
    }
}
