/*
 * Next button on DeployOverActivity's guide: on page 0 it advances to page 1, on any later page it
 * hides hintLayout, and each click releases SoundPlayer.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.view.View;

import app.common.SoundPlayer;

class OverNextClickListener implements View.OnClickListener {
	
	final DeployOverActivity activity;
	
	OverNextClickListener(DeployOverActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (this.activity.viewPager.getCurrentItem() == 0) {
			this.activity.viewPager.setCurrentItem(1);
		} else {
			this.activity.hintLayout.setVisibility(View.GONE);
		}
		SoundPlayer.getInstance().release();
	}

}
