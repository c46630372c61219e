/*
 * Shares a robot with another account. The typed account is accepted if it looks like an email
 * address or is all digits; it is converted by PlaceManager.buildPhoneAccount and sent through
 * ShareDeviceCallback while a loading dialog shows. Any other input brings a toast asking for a
 * correct phone or email.
 */
package com.selrelor.puppyoo.activity.simple;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.view.AutoCompleteEditText;

import app.common.LoadingDialog;
import app.common.PlaceManager;
import app.net.RequestManager;

import java.util.regex.Pattern;

public class ShareDeviceActivity extends BaseActivity implements View.OnClickListener {

    private AutoCompleteEditText accountInput;

    //数据
    RobotInfo robotInfo;

    /**
     * 设置toolbar
     */
    private void setupToolbar() {
        titleBar.setBackBtn(null);
        titleBar.setTitle(R.string.title_relationHand);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_device;
    }

    @Override
    protected void initViews() {
        accountInput = this.findViewById(R.id.share_dv_et_account);
    }

    @Override
    protected void initData() {
        // The toolbar is set up in both branches.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            robotInfo = this.getIntent().getExtras().getParcelable("intent_bean");
        } else {
            exitActivity();
        }

        setupToolbar();
    }

    @Override
    protected void bindListeners() {
        this.findViewById(R.id.share_dv_btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_dv_btn_share) {
            // TextUtils.isDigitsOnly returns true for an empty string, which is why emptiness is
            // tested before it.
            String share_account = accountInput.getText().toString();
            // Input passes if it matches the email pattern or is all digits; empty input does not.
            // Either form is passed through buildPhoneAccount.
            if (isValidAccount(share_account) || (!TextUtils.isEmpty(share_account) && TextUtils.isDigitsOnly(share_account))) {
                shareDevice(PlaceManager.buildPhoneAccount(TApplication.getInstance(), share_account));
            } else {
                Toast.makeText(context, getString(R.string.input_correct_phone_emil), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Send request to share device.
     */
    private void shareDevice(String account) {
        LoadingDialog.showHandLoading(context);

        RequestManager.execute(new ShareDeviceCallback(this, account));
    }

    public boolean isValidAccount(String account) {
        if (TextUtils.isEmpty(account))
            return false;
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return Pattern.compile(regex).matcher(account).matches();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }
}
