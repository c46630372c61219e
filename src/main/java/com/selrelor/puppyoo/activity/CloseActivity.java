/*
 * Add-robot screens share one static exit flag. Each screen checks it in onStart, so leaving the
 * flow closes every such screen as it returns to the front. Each screen also holds a broadcast
 * receiver from onCreate to onDestroy and forwards the robot-added broadcast to
 * onBroadcastReceived. The static account and version fields let later screens read what earlier
 * ones stored.
 */
package com.selrelor.puppyoo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.selrelor.puppyoo.R;

/**
 * The base of the add-robot screens. Setting {@link #exitFlag} closes every one of them as it
 * comes back to the front, and each screen hears the app's broadcasts in
 * {@link #onBroadcastReceived}.
 */
public abstract class CloseActivity extends BaseActivity {
    /** Action of the broadcast that a robot joined the user's list. */
    public static final String ACTION_ROBOT_ADD = "com_yugong_ikohs_robot_add";
    /**
     * Static, so every add-robot screen sees one value. While it is true, each one that starts
     * finishes in onStartHook.
     */
    public static boolean exitFlag;
    /** The robot (JID) and firmware version last reported while adding a robot. */
    public static String sharedRobotAccount;
    public static String sharedRobotVersion;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(context, intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after BaseActivity's whole hook sequence, so those hooks get no broadcasts
        // yet. onInitFinished runs after registration.
        registerReceiver(receiver, new IntentFilter(ACTION_ROBOT_ADD));
        onInitFinished();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartHook();
    }

    @Override
    protected void onStop() {
        onStopHook();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reaches a screen that is being torn
        // down.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    protected void onInitFinished() {
    }

    protected void onBroadcastReceived(Context context, Intent intent) {
    }

    /** Closes the screen when the add-robot flow has been left. */
    protected void onStartHook() {
        // Checked on every start, including a return from a later screen in the flow.
        if (exitFlag) {
            finishWithTransition();
        }
    }

    protected void onStopHook() {
    }

    /** Finishes with the close animation; Activity.finish, so an overridden finish() may call it. */
    public void finishWithTransition() {
        super.finish();
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
    }

    public void onBackHook() {
    }

    public void onMenuHook() {
    }

    protected void onRetryHook() {
    }

    protected void onCancelHook() {
    }
}
