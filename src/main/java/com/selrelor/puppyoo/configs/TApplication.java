/*
 * Keeps the single Application object in a static so the static getters can reach its context,
 * strings and the PlaceManager data from anywhere. It also caches the newest app version announced
 * on the EventBus. Every getter except getAppVersion depends on onCreate having run.
 */
package com.selrelor.puppyoo.configs;

import android.app.Application;
import android.content.Context;

import com.selrelor.puppyoo.model.AppVersionBean;
import com.selrelor.puppyoo.model.EventBean;

import app.common.PlaceManager;
import app.task.TaskExecutor;
import de.greenrobot.event.EventBus;

/**
 * The application: starts the SDK set-up in the background and answers the app-wide questions
 * (context, signed-in account, area code, newest app version seen in event 2011).
 */
public class TApplication extends Application {
    private static TApplication instance;
    private static AppVersionBean appVersion;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static getters work from here on; before onCreate they dereference a
        // null instance and throw.
        instance = this;
        EventBus.getDefault().register(this);
        // App setup runs on TaskExecutor, so onCreate returns before it has finished.
        TaskExecutor.getInstance().execute(new AppInitTask(this));
    }

    public void onEventMainThread(EventBean bean) {
        // Both the event number and the payload type must match; any other event leaves the cached
        // version as it was.
        if (bean.getWhat() == 2011 && bean.getObj() instanceof AppVersionBean) {
            appVersion = (AppVersionBean) bean.getObj();
        }
    }

    public static TApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static String getLocalizedString(int resId) {
        return instance.getString(resId);
    }

    public static String getPhoneAreaCode() {
        return PlaceManager.getCurrentPlace(instance).getPlace_num();
    }

    public static String getUserAccount() {
        return PlaceManager.getFullAccount();
    }

    public static String getUserJid() {
        return PlaceManager.getUserJid();
    }

    public static AppVersionBean getAppVersion() {
        // Null until an event 2011 carrying an AppVersionBean has arrived.
        return appVersion;
    }
}
