/*
 * Keeps DeployOverActivity's two indicator views and next button in step with the guide's
 * ViewPager. On each selected page, firstView gets the checked drawable only for position 0 and
 * secondView only for position 1. The button reads next on page 0 and close otherwise, and
 * reaching page 1 releases SoundPlayer.
 */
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
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.firstView.setBackgroundResource(position == 0 ? R.drawable.img_over_ck_yes : R.drawable.img_over_ck_no);
		this.activity.secondView.setBackgroundResource(position == 1 ? R.drawable.img_over_ck_yes : R.drawable.img_over_ck_no);
		this.activity.nextButton.setText(position == 0 ? R.string.next : R.string.close);
		if (position == 1) {
			SoundPlayer.getInstance().release();
		}
	}

}
