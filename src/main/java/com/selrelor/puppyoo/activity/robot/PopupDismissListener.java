/*
 * Re-enables the open-time and close-time texts and rows of the appointment page once the time
 * popup is dismissed, so either can open it again.
 */
package com.selrelor.puppyoo.activity.robot;

import android.widget.PopupWindow;

/** The time popup closed: its rows take taps again. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final DeviceBespokeAddActivity owner;

    PopupDismissListener(DeviceBespokeAddActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // Both the text and its row are re-enabled because a tap on either one opens the popup.
        owner.openTimeText.setEnabled(true);
        owner.openTimeRow.setEnabled(true);
        owner.closeTimeText.setEnabled(true);
        owner.closeTimeRow.setEnabled(true);
    }
}
