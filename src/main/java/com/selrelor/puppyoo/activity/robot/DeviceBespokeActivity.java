package com.selrelor.puppyoo.activity.robot;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;

/** A robot's timed cleans (the robot comes under "intent_bean"); so far only its page. */
public class DeviceBespokeActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.a_aaa;
    }

    @Override
    protected void initData() {
        titleBar.setBackBtn(R.string.back);
        titleBar.setTitle(R.string.title_bespoke);
    }
}
