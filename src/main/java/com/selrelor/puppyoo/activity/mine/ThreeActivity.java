/*
 * Shows the third-party choice page with a cancel-labelled back button, and binds two rows to
 * AlexaClickListener and GoogleHomeClickListener, each built with this activity.
 */
package com.selrelor.puppyoo.activity.mine;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;

/**
 * 第三方选择
 */
public class ThreeActivity extends BaseActivity {

    @Override
    public void onPreInit() {

    }

    @Override
    public void onPostInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_three;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        titleBar.setBackBtn(R.string.cancel);
        titleBar.setTitle(R.string.mine_txt_three);
    }

    @Override
    protected void bindListeners() {
        // What a tap on either row does is decided entirely in those listener classes.
        this.findViewById(R.id.three_ll_alexa).setOnClickListener(new AlexaClickListener(this));
        this.findViewById(R.id.three_ll_googleHome).setOnClickListener(new GoogleHomeClickListener(this));
    }
}
