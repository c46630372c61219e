/*
 * Final deploy screen: reads the SmarkDeployBean passed as "intent_bean", draws its postBody as a
 * QR code and fills a ViewPager of guide fragments for the robot. Page changes, the next button
 * and the title-bar instruct icon are handled by separate listener classes that hold this
 * activity. The back key is consumed while the hint overlay is visible, and shared sound playback
 * is released whenever the screen stops.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;
import com.selrelor.puppyoo.model.SmarkDeployBean;

import app.common.DeployUtils;
import app.common.SoundPlayer;
import app.core.base.adapter.GuideFragmentAdapter;

/**
 * 配置完成，引导展示
 */
public class DeployOverActivity extends CloseActivity {
    ViewPager viewPager;
    LinearLayout hintLayout;
    View firstView;
    View secondView;
    TextView nextButton;
    private ImageView qrImage;
    private SmarkDeployBean bean;


    @Override
    protected int getLayoutId() {
        return R.layout.a_deploy_over;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    protected void initView() {
        qrImage = findViewById(R.id.deployOver_img_qr);
        hintLayout = findViewById(R.id.deployDcrp_ll_hint);
        firstView = findViewById(R.id.deployOver_view_first);
        secondView = findViewById(R.id.deployOver_view_second);
        nextButton = findViewById(R.id.deployOver_btn_next);
        viewPager = findViewById(R.id.deployOver_vp);
    }

    @Override
    protected void initData() {
        // Without extras there is no bean, so the screen closes before any view is filled.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishWithTransition();
            return;
        }
        bean = getIntent().getExtras().getParcelable("intent_bean");
        titleBar.setTitle(R.string.title_deployOver);
        titleBar.setBackBtn(R.string.back);
        // Any exception while building the QR bitmap closes the screen, and the guide pager is
        // then never set up.
        try {
            qrImage.setImageBitmap(DeployUtils.createQrBitmap(bean.postBody));
        } catch (Exception e) {
            finish();
            return;
        }
        GuideFragmentAdapter adapter = new GuideFragmentAdapter(getSupportFragmentManager(), bean.robotJid);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        titleBar.setRightIcon(R.drawable.img_title_instruct, new OverInstructClickListener(this));
        viewPager.setOnPageChangeListener(new OverPageChangeListener(this));
        // setOnClickListener makes the overlay clickable even with a null listener, so taps on it
        // are consumed instead of reaching the views behind it.
        hintLayout.setOnClickListener(null);
        nextButton.setOnClickListener(new OverNextClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the hint overlay is shown
        if (keyCode == KeyEvent.KEYCODE_BACK && hintLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // SoundPlayer is a shared instance, and it is released on every stop, not only when the
        // activity is destroyed.
        SoundPlayer.getInstance().release();
    }
}
