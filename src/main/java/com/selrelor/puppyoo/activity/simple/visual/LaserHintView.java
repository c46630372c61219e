/*
 * Floating hint panel inflated from view_laser_hint, holding a text line and a cross image. show
 * makes it visible and plays a 400 ms grow-from-half-size and fade-in about its centre, passing
 * the animation callbacks to LaserHintAnimationListener. Touches go to LaserHintTouchListener, and
 * scheduleHide queues hideRunnable, a LaserHintFadeRunnable, on the handler after HIDE_DELAY.
 * Those helpers are built with this view, and animationEndListener is where a caller registers for
 * the end of the animation.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

public class LaserHintView extends RelativeLayout {
    private static final int ANIMATION_DURATION = 400;
    private static final int ANIMATION_DELAY = 400;
    private static final int HIDE_DELAY = 1000;
    AnimationEndListener animationEndListener;
    private int titleHeight = 100;
    Handler handler = new Handler();
    boolean animatingIn = false;
    boolean fading = false;
    View crossView;
    private TextView hintText;
    private OnTouchListener touchListener = new LaserHintTouchListener(this);
    Runnable hideRunnable = new LaserHintFadeRunnable(this);

    public LaserHintView(Context context) {
        this(context, null);
    }

    public LaserHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaserHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public interface AnimationEndListener {
        public void onAnimationEnd();
    }

    /**
     * 设置动画结束时的监听器
     *
     * @param animationEnd
     */
    public void setAnimationEnd(AnimationEndListener animationEnd) {
        this.animationEndListener = animationEnd;
    }

    public void setTitleHeight(int height) {
        this.titleHeight = height;
    }

    private void scheduleHide() {
        // Runs hideRunnable on handler 1000 ms later; nothing here cancels an earlier post.
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.view_laser_hint, this, true);

        hintText = findViewById(R.id.tv_1);
        crossView = findViewById(R.id.iv_cross);
        setOnTouchListener(touchListener);
    }

    public LaserHintView setHintText(String text) {
        // Text is set only when tv_1 was found in the layout; returning this lets calls chain.
        if (hintText != null)
            hintText.setText(text);
        return this;
    }

    public void show() {
        // An already visible panel does not restart its animation.
        if (getVisibility() == View.VISIBLE)
            return;
        setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.5f,
                1.0f,
                0.5f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(ANIMATION_DURATION);
        //设置动画的过渡时间，单位是毫秒
        scaleAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        // Passing true makes scale and alpha share one interpolator.
        AnimationSet set = new AnimationSet(true);
        //开始动画
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        this.startAnimation(set);
        set.setAnimationListener(new LaserHintAnimationListener(this));

    }

}
