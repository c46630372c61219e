/*
 * Handles swipe-menu clicks on the appointment list by asking the activity to remove the
 * appointment in the clicked row.
 */
package com.selrelor.puppyoo.activity.robot;

import com.selrelor.puppyoo.view.swipemenulistview.SwipeMenu;
import com.selrelor.puppyoo.view.swipemenulistview.SwipeMenuListView;

/**
 * The position indexes activity.appointments directly.
 */
class DeviceBespokeMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final DeviceBespokeActivity activity;

	DeviceBespokeMenuClickListener(DeviceBespokeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The menu item index is not checked, so any item removes the row; the menu built by
		// DeviceBespokeMenuCreator has only the delete item. Returning true reports the click as
		// handled.
		activity.removeAppointment(activity.appointments.get(position));
		return true;
	}
}
