/*
 * Click listener for the bed-lamp appointment screen that keeps a reference to the
 * BedLampBespokeActivity it is built with.
 */
package com.selrelor.puppyoo.activity.robot;

import android.view.View;

class BedLampBespokeClickListener implements View.OnClickListener {
	final BedLampBespokeActivity activity;

	BedLampBespokeClickListener(BedLampBespokeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {	}
}
