/*
 * Runnable that, when run, creates an ApiClient and sends the clean-charge robot control command
 * to the device given by the notification message's sender field.
 */
package com.selrelor.puppyoo.fragment;

import com.selrelor.puppyoo.model.NotifyMessage;

import app.core.base.constant.RobotCtrlCommand2;
import app.core.base.util.api.ApiClient;

class CleanChargeTask implements Runnable {

    final NewsFragment.NewsAdapter adapter;
    final NotifyMessage message;

    CleanChargeTask(NewsFragment.NewsAdapter adapter, NotifyMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void run() {
        new ApiClient().sendCommand(message.getFrom(), RobotCtrlCommand2.ROBOT_CTRL_CLEAN_CHARGE);
    }
}
