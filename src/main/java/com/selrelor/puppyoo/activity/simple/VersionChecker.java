/*
 * Queues a new VersionCheckTask through RequestManager on each sendCheck call; the task reports
 * back to the listener kept here.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.model.lambda.UpVersionRequestInfo;

import app.net.RequestManager;

/**
 * 电器版本检测
 */
public class VersionChecker
{
    //数据
    VersionCheckCallback listener;

    public VersionChecker(VersionCheckCallback listener) {
        this.listener = listener;
    }

    public void sendCheck(UpVersionRequestInfo transfer) {
        RequestManager.execute(new VersionCheckTask(this, transfer));
    }
}
