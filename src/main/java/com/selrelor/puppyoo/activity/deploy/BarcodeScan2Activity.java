package com.selrelor.puppyoo.activity.deploy;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;

/** The start of adding a robot: scanning the robot's code (its scanning comes with adding robots). */
public class BarcodeScan2Activity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.a_barcode_scan;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.title_scan);
        titleBar.setBackBtn(R.string.back);
    }
}
