/*
 * Handles area messages for the old activity. It clears mapSent, then shows the bundle's area
 * double through the gyro_area string.
 */
package com.selrelor.puppyoo.activity.simple;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrelor.puppyoo.R;

class OldGyroAreaHandler extends Handler {
    final RobotCtrlOldActivity activity;

    OldGyroAreaHandler(RobotCtrlOldActivity robotCtrlOldActivity) {
        this.activity = robotCtrlOldActivity;
    }

    @Override
    public void handleMessage(Message message) {
        Bundle b = message.getData();
        this.activity.mapSent = false;
        // Unlike GyroAreaHandler, the value is only shown and not stored. A missing area key shows
        // 0.0.
        this.activity.areaText.setText(this.activity.getString(R.string.gyro_area, String.valueOf(b.getDouble("area"))));
    }
}
