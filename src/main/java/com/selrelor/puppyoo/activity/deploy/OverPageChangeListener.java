package com.selrelor.puppyoo.activity.deploy;

import android.support.v4.view.ViewPager;

import com.selrelor.puppyoo.R;

import app.common.SoundPlayer;

class OverPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final DeployOverActivity activity;
	
	OverPageChangeListener(DeployOverActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int num) {
		// Two-page indicator. Page 0 highlights the first view and labels the button next. Page 1
		// highlights the second and labels it close.
		activity.firstView.setBackgroundResource(num == 0 ? R.drawable.img_over_ck_yes : R.drawable.img_over_ck_no);
		this.activity.secondView.setBackgroundResource(num == 1 ? R.drawable.img_over_ck_yes : R.drawable.img_over_ck_no);
		this.activity.nextButton.setText(num == 0 ? R.string.next : R.string.close);
		// Arriving on the last page releases the shared SoundPlayer.
		if (num == 1) {
			SoundPlayer.getInstance().release();
		}
	}

}
