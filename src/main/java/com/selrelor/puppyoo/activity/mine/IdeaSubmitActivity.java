/*
 * Collects feedback text and an email, keeps a remaining-character counter in step with the text,
 * and submits both as one string. IdeaTextWatcher and the clear button's listener are built with
 * this activity, and the title bar's right button submits through SubmitClickListener.
 */
package com.selrelor.puppyoo.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;

import app.net.RequestManager;

/**
 * 意见反馈页面
 */
public class IdeaSubmitActivity extends BaseActivity {
    EditText ideaEdit;
    private EditText emailEdit;
    private TextView numText;
    private ImageView deleteImage;

    final void submitIdea() {
        String idea = ideaEdit.getText().toString();
        String info = emailEdit.getText().toString() + "==" + idea;
        RequestManager.execute(new IdeaSubmitRequest(this, context,
                getString(R.string.process_hand), true, info));
    }

    /**
     * The counter counts down from 400, so 25 characters show 375. Submit is enabled and the
     * delete icon is shown only for non-empty text. initData calls this once so the empty state is
     * drawn before any typing.
     */
    final void updateCount() {
        int length = ideaEdit.getText().length();
        numText.setText(String.valueOf(400 - length));
        titleBar.setRightBtnEnable(length != 0);
        deleteImage.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPreInit() {

    }

    @Override
    public void onPostInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_idea_submit;
    }

    @Override
    protected void initViews() {
        ideaEdit = (EditText) findViewById(R.id.ideaSubmit_edit);
        emailEdit = (EditText) findViewById(R.id.ideaSubmit_edit_email);
        numText = (TextView) findViewById(R.id.ideaSubmit_txt_num);
        deleteImage = (ImageView) findViewById(R.id.ideaSubmit_img_del);
    }

    @Override
    protected void initData() {
        titleBar.setBackBtn(getString(R.string.back));
        titleBar.setTitle(R.string.title_ideaSubmit);
        titleBar.setRightBtn(getString(R.string.idea_submit),
                new SubmitClickListener(this));
        inputViews.add(ideaEdit);
        inputViews.add(emailEdit);
        updateCount();
    }

    @Override
    protected void bindListeners() {
        ideaEdit.addTextChangedListener(new IdeaTextWatcher(this));
        deleteImage.setOnClickListener(new ClearTextClickListener(this));
    }
}
