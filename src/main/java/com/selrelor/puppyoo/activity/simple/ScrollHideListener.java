/*
 * Makes the activity's fan view invisible on any scroll, ignoring the offsets. It matches
 * OldScrollHideListener, but for RobotCtrlActivity.
 */
package com.selrelor.puppyoo.activity.simple;

import android.view.View;

import com.selrelor.puppyoo.view.MyScrollView;

class ScrollHideListener implements MyScrollView.ScrollListener {
    final RobotCtrlActivity activity;

    ScrollHideListener(RobotCtrlActivity robotCtrlActivity) {
        this.activity = robotCtrlActivity;
    }

    @Override
    public void onScroll(MyScrollView myScrollView, int x, int y, int oldx, int oldy) {
        if (this.activity.fanView != null)
            this.activity.fanView.setVisibility(View.INVISIBLE);
    }
}
