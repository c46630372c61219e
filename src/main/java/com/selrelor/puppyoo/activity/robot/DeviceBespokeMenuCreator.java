/*
 * Builds the swipe menu for each appointment row of DeviceBespokeActivity: a single red delete
 * item, 68 dp wide, titled in white at size 18.
 */
package com.selrelor.puppyoo.activity.robot;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.view.swipemenulistview.SwipeMenu;
import com.selrelor.puppyoo.view.swipemenulistview.SwipeMenuCreator;
import com.selrelor.puppyoo.view.swipemenulistview.SwipeMenuItem;

import app.common.TextFormatter;

class DeviceBespokeMenuCreator implements SwipeMenuCreator {
	final DeviceBespokeActivity activity;

	DeviceBespokeMenuCreator(DeviceBespokeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity.context);
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf1, 0x09, 0x09)));
		// The width is converted from 68 dp to pixels with the activity's context, so the button
		// keeps the same physical size on any screen density.
		deleteItem.setWidth(TextFormatter
				.dpToPx(activity.context, 68));
		deleteItem.setTitle(R.string.del);
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		// This is the only item added, which DeviceBespokeMenuClickListener relies on when it
		// removes the row for any index.
		menu.addMenuItem(deleteItem);
	}
}
