/*
 * Shows a code field and a confirm button. Confirm returns the typed code with RESULT_OK and
 * closes the page, and SignUpController.handleActivityResult feeds the code to the paused sign-in.
 * Leaving with back returns no OK result, which that method ignores.
 */
package com.selrelor.puppyoo.mobile.userpools;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;

/** Asks for the multi-factor code the user pool sent and returns it as "verification_code". */
public class MFAActivity extends BaseActivity implements View.OnClickListener {
    private TextView codeEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.a_mfa;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void initViews() {
        codeEdit = (TextView) findViewById(R.id.mfa_edit_code);
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.mfa_title);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.mfa_txt_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The code is not checked here; an empty field is returned as an empty string.
        setResult(RESULT_OK, new Intent().putExtra("verification_code", codeEdit.getText().toString()));
        finish();
    }
}
