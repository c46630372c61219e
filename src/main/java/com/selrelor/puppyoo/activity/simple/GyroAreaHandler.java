package com.selrelor.puppyoo.activity.simple;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrelor.puppyoo.R;

class GyroAreaHandler extends Handler {
    final RobotCtrlActivity activity;

    GyroAreaHandler(RobotCtrlActivity robotCtrlActivity) {
        this.activity = robotCtrlActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Any message clears mapRequested, even one without an area.
        this.activity.mapRequested = false;
        // The area is stored in areaValue and then shown. A missing "area" key reads as 0.0.
        this.activity.areaText.setText(this.activity.getString(R.string.gyro_area, String.valueOf(this.activity.areaValue = bundle.getDouble("area"))));
    }
}
