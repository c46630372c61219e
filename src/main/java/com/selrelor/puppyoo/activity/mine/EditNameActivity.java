/*
 * Lets the user edit a display name, filled in from the "intent_str" extra. The save view's
 * listener works with two package-visible methods: updateNickname writes the name as the Cognito
 * "nickname" attribute of the current user in the background, and saveNickname sends it through
 * RequestManager as a NicknameRequest.
 */
package com.selrelor.puppyoo.activity.mine;

import android.text.TextUtils;
import android.view.View;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.view.AutoCompleteEditText;

import app.net.RequestManager;
import robot.cloud.RobotCloudService;

/**
 * 编辑名字页面Activity
 */
public class EditNameActivity extends BaseActivity {
    private View saveView;
    private String initialName;
    AutoCompleteEditText nameEdit;

    @Override
    public void onPreInit() {

    }

    @Override
    public void onPostInit() {

    }

    /**
     * An empty or missing name leaves the field as the layout defines it.
     */
    private void fillName() {
        if (!TextUtils.isEmpty(initialName)) {
            this.nameEdit.setText(initialName);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_edit_name;
    }

    @Override
    protected void initViews() {
        nameEdit = (AutoCompleteEditText)findViewById(R.id.editName_edit_name);
        saveView = findViewById(R.id.save_edit);
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            initialName = getIntent().getExtras().getString("intent_str");
        }
        titleBar.setTitle(R.string.title_editName);
        titleBar.setBackBtn(R.string.back);
        fillName();
    }

    @Override
    protected void bindListeners() {
        saveView.setOnClickListener(new SaveNameClickListener(this));
    }

    /**
     * When RobotCloudService has no current user, nothing is sent and no handler is created;
     * otherwise NicknameUpdateHandler is built with this activity and the same name.
     */
    void updateNickname(String name) {
        CognitoUser cognitoUser = RobotCloudService.getCognitoUser();
        if (cognitoUser != null) {
            CognitoUserAttributes userAttributes = new CognitoUserAttributes();
            userAttributes.addAttribute("nickname", name);
            cognitoUser.updateAttributesInBackground(userAttributes, new NicknameUpdateHandler(this, name));
        }
    }

    void saveNickname(String name) {
        RequestManager.execute(new NicknameRequest(this, name));
    }
}
