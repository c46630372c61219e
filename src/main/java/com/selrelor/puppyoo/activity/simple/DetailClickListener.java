/*
 * On a click, opens SRobotDetailActivity for the activity's device and passes the device as a
 * parcelable under intent_bean.
 */
package com.selrelor.puppyoo.activity.simple;

import android.os.Bundle;
import android.view.View;

import app.common.ActivityNavigator;

class DetailClickListener implements android.view.View.OnClickListener {
    final RobotCtrlActivity activity;

    DetailClickListener(RobotCtrlActivity robotCtrlActivity) {
        this.activity = robotCtrlActivity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // userRight is copied onto the device before it is parceled, so the detail screen gets the
        // current value with the bean.
        this.activity.device.setUserRight(this.activity.userRight);
        bundle.putParcelable("intent_bean", this.activity.device);
        ActivityNavigator.navigate(this.activity.context, SRobotDetailActivity.class, bundle);
    }
}
