/*
 * Every screen inherits a fixed start-up order, lifecycle flags, EventBus registration and hiding
 * of the keyboard on outside touches. Several hook names stand for the same step. onCreate calls
 * all of them in turn, so a screen may override whichever name it uses. Later hooks can rely on
 * the layout, the title bar and the context that the earlier steps set. Registration on EventBus
 * in onCreate is paired with unregistration in onDestroy. The destroyed and isVisible flags let
 * late callbacks and event handlers check the screen's state.
 */
package com.selrelor.puppyoo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.common.ScreenUtils;
import app.common.TextFormatter;
import app.robot.base.common.StatusBarHelper;
import de.greenrobot.event.EventBus;
import robot.cloud.RobotStatusSync;

/**
 * The base of every screen. onCreate runs one sequence: the "before" hooks, the layout, the title
 * bar, the view hooks, the data hooks, the listener hooks, EventBus registration, then the
 * "after" hooks. Screens override the step they need under whichever name they use; every hook
 * has an empty default.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Always this activity, set first in onCreate so that hooks and anonymous callbacks can use it
     * as a Context.
     */
    public Context context;
    /** The title bar of the layout (id title_bar); titleView and toolbar are the same view. */
    public TitleBar titleBar;
    protected TitleBar titleView;
    protected TitleBar toolbar;
    /** Set once the screen is destroyed, for work that finishes later. */
    public boolean destroyed;
    /** The screen's status bar. */
    public ScreenUtils.StatusBar statusBar;
    /** Shown to the user: between resume and pause. */
    public boolean isVisible;
    /** Waiting for data the screen asked for. */
    public boolean isLoading;
    /** Text fields: a touch outside all of them hides the keyboard. */
    protected final List<View> inputViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, because the hooks and the callbacks they create read context.
        context = this;
        statusBar = new ScreenUtils.StatusBar(this);
        onPreInit();
        onPreparePage();
        onPrepare();
        // The flag is added before the layout is set, so the content is laid out under a
        // see-through status bar.
        if (useFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // getLayoutId falls back to getLayoutResId, which returns 0. With 0 no layout is set,
        // findViewById finds nothing, and titleBar stays null.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Null when the layout has no title_bar. Any hook that uses titleBar, titleView or toolbar
        // needs a layout that has one.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleView = titleBar;
        toolbar = titleBar;
        if (titleBar != null) {
            titleBar.setVisibility(shouldShowTitle() ? View.VISIBLE : View.GONE);
            // The back button is set only when a title bar exists, so a screen without one is not
            // affected by this flag.
            if (shouldShowBackButton()) {
                titleBar.setBackBtn(R.string.back);
            }
        }
        // View hooks run before the data hooks, so initData can use the views they found. Listener
        // hooks run after both.
        initViews();
        initView();
        bindViews();
        initData();
        initSignIn();
        setupPage();
        bindListeners();
        initListeners();
        initListener();
        // Registered only after all set-up hooks have run, so EventBus delivers nothing to
        // onEventMainThread before the views and data are in place.
        EventBus.getDefault().register(this);
        onPostInit();
        onLoadComplete();
        onDataReady();
    }

    @Override
    protected void onDestroy() {
        // Set before unregistering and before onRelease, so background work that finishes during
        // or after destruction can see it and skip UI updates.
        destroyed = true;
        // Matches the registration in onCreate. Without it, the bus would keep the destroyed
        // activity and go on calling its handler.
        EventBus.getDefault().unregister(this);
        onRelease();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared in onPause, so isVisible is true only between resume and pause.
        isVisible = true;
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    /** Follows the robot's state: its shadow is read again now, and each change comes as EventBean 8109. */
    public void setupStatus(RobotInfo robot) {
        RobotStatusSync.syncStatus();
    }

    /** Events posted on EventBus, delivered on the main thread. */
    public void onEventMainThread(EventBean bean) {
    }

    @Override
    public void onBackPressed() {
        // A screen that returns false from allowBack makes the back key do nothing.
        if (allowBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on the first touch of a gesture, only when input views are listed, and only
        // when the touch falls outside all of them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !inputViews.isEmpty()
                && !TextFormatter.isTouchInside(ev, inputViews.toArray(new View[0]))) {
            View focus = getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard of whichever view has focus. With no focused view, nothing is
                // hidden.
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        // The event is always passed on, so the touched view still gets the touch that hid the
        // keyboard.
        return super.dispatchTouchEvent(ev);
    }

    // Layout: one of the two names gives the layout resource.

    protected int getLayoutId() {
        // A screen overrides either name. Overriding getLayoutId means getLayoutResId is no longer
        // consulted.
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    // Views, data and listeners, in this order.

    protected void initViews() {
    }

    /**
     * Called right after initViews and before bindViews, so it sees the views that initViews set.
     */
    protected void initView() {
    }

    protected void bindViews() {
    }

    protected void initData() {
    }

    /**
     * Runs after initData and before setupPage, inside the same onCreate sequence.
     */
    protected void initSignIn() {
    }

    protected void setupPage() {
    }

    protected void bindListeners() {
    }

    /**
     * initListeners and initListener both run after bindListeners, so any of the three can attach
     * listeners.
     */
    protected void initListeners() {
    }

    protected void initListener() {
    }

    // Before and after the sequence, and on destroy.

    public void onPreInit() {
    }

    /**
     * onPreInit, onPreparePage and onPrepare all run before the layout is set, so findViewById
     * finds nothing in them.
     */
    public void onPreparePage() {
    }

    public void onPrepare() {
    }

    /**
     * onPostInit, onLoadComplete and onDataReady run in that order, after EventBus registration.
     */
    public void onPostInit() {
    }

    public void onLoadComplete() {
    }

    public void onDataReady() {
    }

    public void onDataError() {
    }

    /**
     * Runs after the destroyed flag is set and EventBus unregistration, and before the framework's
     * onDestroy.
     */
    protected void onRelease() {
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }

    public void onPickerConfirm() {
    }

    public void onPickerCancel() {
    }

    // Flags.

    protected boolean useFullScreen() {
        return false;
    }

    protected boolean shouldShowTitle() {
        return true;
    }

    protected boolean shouldShowBackButton() {
        return false;
    }

    protected boolean allowBack() {
        return true;
    }

    protected boolean isBackGestureEnabled() {
        return true;
    }

    protected boolean allowsSwipeBack() {
        return true;
    }

    protected boolean allowClose() {
        return true;
    }

    protected boolean useIndicator() {
        return false;
    }

    /** The status bar: see-through over the screen's top or not, and with dark or light text. */
    protected void setBarOptions(boolean translucent, boolean darkFont) {
        // With translucent false, the status bar's translucency is left as it was. The font colour
        // is applied in both cases.
        if (translucent) {
            StatusBarHelper.setTranslucent(this);
        }
        StatusBarHelper.setDarkFont(this, darkFont);
    }

    // Closing the screen, under each name the screens use.

    public void closePage() {
        // The animation is set right after finish, so it applies to this screen closing.
        finish();
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
    }

    public void exitActivity() {
        // Every closing alias goes through closePage, so all of them use the same close animation.
        closePage();
    }

    public void exitPage() {
        closePage();
    }

    public void finishActivity() {
        closePage();
    }

    public void onMissingExtras() {
        // A screen missing its intent data closes the same way as a normal close.
        closePage();
    }

    public void onMissingIntentData() {
        closePage();
    }
}
