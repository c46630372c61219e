/*
 * Mirrors DetailClickListener for the old activity. userRight is copied onto robotInfo, which is
 * then passed as a parcelable under intent_bean to SRobotDetailActivity.
 */
package com.selrelor.puppyoo.activity.simple;

import android.os.Bundle;
import android.view.View;

import app.common.ActivityNavigator;

class OldDetailClickListener implements View.OnClickListener {
    final RobotCtrlOldActivity activity;

    OldDetailClickListener(RobotCtrlOldActivity robotCtrlOldActivity) {
        this.activity = robotCtrlOldActivity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        this.activity.robotInfo.setUserRight(this.activity.userRight);
        bundle.putParcelable("intent_bean", this.activity.robotInfo);
        ActivityNavigator.navigate(this.activity.context, SRobotDetailActivity.class, bundle);
    }
}
