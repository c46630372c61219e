/*
 * Shows the robot for the JID in the passed SmarkDeployBean and leads to SmarkAndApDeployActivity
 * with the same bean. Without a bean, it closes at once.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.os.Bundle;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;
import com.selrelor.puppyoo.model.SmarkDeployBean;

import app.common.ActivityNavigator;
import app.common.ModeUtil;

/** Getting the robot ready to listen for its Wi-Fi, then adding it by SmartConfig. */
public class BootActivity extends CloseActivity {
    private SmarkDeployBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.a_boot;
    }

    @Override
    protected void initData() {
        bean = getIntent().getParcelableExtra("intent_bean");
        if (bean == null) {
            // Returns right after finishing, so nothing below reads the null bean. initListener
            // still runs later.
            finishWithTransition();
            return;
        }
        titleBar.setTitle(R.string.title_boot);
        titleBar.setBackBtn(R.string.back);
        // Picture and text are chosen by the robot's JID.
        ModeUtil.bindRobotViews(context, bean.robotJid, findViewById(R.id.boot_img), findViewById(R.id.boot_txt));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.boot_btn_next).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The bean is passed on unchanged under the same key this screen read it from.
            bundle.putParcelable("intent_bean", bean);
            ActivityNavigator.navigate(context, SmarkAndApDeployActivity.class, bundle);
        });
    }
}
