/*
 * Shows the deploy light instructions: six formatted text rows and six image views, with frame
 * animations started on images two to six. The "intent_type" extra, read in getLayoutId, controls
 * three things: whether the base start and stop hooks run, whether the title bar gets a close or a
 * back button, and which exit animation is used. Type 1 gives the close button and a
 * slide-to-bottom exit and skips the base hooks; any other value keeps the default behaviour.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;

import app.common.TextFormatter;

public class DeployInstructActivity extends CloseActivity {

    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private ImageView image6;
    /**
     * Stays 0 unless the intent supplies "intent_type"; extras without that key also give 0
     * through getInt's default.
     */
    private int intentType = 0;

    /**
     * With type 1 the base start hook is skipped; onStopHook follows the same rule.
     */
    @Override
    protected void onStartHook() {
        if (intentType == 0) {
            super.onStartHook();
        }
    }

    @Override
    protected void onStopHook() {
        if (this.intentType == 0) {
            super.onStopHook();
        }
    }

    /**
     * Sends finish through finishWithTransition so the type-specific exit animation also applies
     * when the activity is finished by the back key.
     */
    @Override
    public void finish() {
        finishWithTransition();
    }

    @Override
    public void finishWithTransition() {
        super.finishWithTransition();
        // overridePendingTransition runs after the base finish, so the animation chosen here
        // replaces the exit animation.
        if (intentType == 1) {
            overridePendingTransition(R.anim.slide_no, R.anim.slide_bottom);
        } else {
            overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
        }
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    protected int getLayoutId() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            intentType = getIntent().getExtras().getInt("intent_type");
        }
        return R.layout.a_deploy_instruct;
    }

    @Override
    protected void initView() {
        image1 = (ImageView) findViewById(R.id.instruct_img1);
        image2 = (ImageView) findViewById(R.id.instruct_img2);
        image3 = (ImageView) findViewById(R.id.instruct_img3);
        image4 = (ImageView) findViewById(R.id.instruct_img4);
        image5 = (ImageView) findViewById(R.id.instruct_img5);
        image6 = (ImageView) findViewById(R.id.instruct_img6);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.title_deployInstruct);
        // Type 1 gets a close button wired to InstructFinishClickListener instead of the back
        // button. The text rows and animations below are set the same way for both types, and the
        // first image is never animated.
        if (intentType == 1) {
            titleBar.setClose(new InstructFinishClickListener(this));
        } else {
            titleBar.setBackBtn(R.string.back);
        }
        ((TextView) findViewById(R.id.instruct_txt1)).setText(TextFormatter.format(getString(R.string.instruct_lights1)));
        ((TextView) findViewById(R.id.instruct_txt2)).setText(TextFormatter.format(getString(R.string.instruct_lights2)));
        ((TextView) findViewById(R.id.instruct_txt3)).setText(TextFormatter.format(getString(R.string.instruct_lights3)));
        ((TextView) findViewById(R.id.instruct_txt4)).setText(TextFormatter.format(getString(R.string.instruct_lights4)));
        ((TextView) findViewById(R.id.instruct_txt5)).setText(TextFormatter.format(getString(R.string.instruct_lights5)));
        ((TextView) findViewById(R.id.instruct_txt6)).setText(TextFormatter.format(getString(R.string.instruct_lights6)));
        ((AnimationDrawable) image2.getDrawable()).start();
        ((AnimationDrawable) image3.getDrawable()).start();
        ((AnimationDrawable) image4.getDrawable()).start();
        ((AnimationDrawable) image5.getDrawable()).start();
        ((AnimationDrawable) image6.getDrawable()).start();
    }
}
