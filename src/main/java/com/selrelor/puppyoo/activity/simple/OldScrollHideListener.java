/*
 * Makes the old activity's fan view invisible on any scroll, keeping its space. The scroll offsets
 * are ignored.
 */
package com.selrelor.puppyoo.activity.simple;

import android.view.View;

import com.selrelor.puppyoo.view.MyScrollView;

class OldScrollHideListener implements MyScrollView.ScrollListener {
    final RobotCtrlOldActivity activity;

    OldScrollHideListener(RobotCtrlOldActivity robotCtrlOldActivity) {
        this.activity = robotCtrlOldActivity;
    }

    @Override
    public void onScroll(MyScrollView myScrollView, int x, int y, int oldx, int oldy) {
        if (this.activity.fanView != null)
            this.activity.fanView.setVisibility(View.INVISIBLE);
    }
}
