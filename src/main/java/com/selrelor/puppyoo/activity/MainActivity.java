package com.selrelor.puppyoo.activity;

import com.selrelor.puppyoo.R;

/** The main screen after sign-in (the list of the user's robots). */
public class MainActivity extends BaseActivity {
    /** Set while a robot is being added, so that the main screen leaves the deploy screens alone. */
    public static boolean isDeploying;

    @Override
    protected int getLayoutId() {
        return R.layout.a_main;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.app_name);
    }
}
