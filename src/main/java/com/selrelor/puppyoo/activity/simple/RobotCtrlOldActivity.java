/*
 * Shows a cleaning robot's live track map and its control buttons, and sends the user's mode, fan
 * and stop commands to the robot. getLayoutId reads robotInfo from the intent, and setupPage,
 * refreshStatus and the click handlers all dereference it. Commands go out through RequestManager,
 * wrapped in callback objects built around this activity. pendingCount counts requests in flight;
 * scheduleRobotInfoRequest keeps a single info refresh queued on handler, and scheduleRefresh
 * keeps a single poll queued on delayHandler. Event 8109 and refreshGyroState redraw the track on
 * markView, fit the map through photoAttacher when the first points appear, and refresh the time
 * text, buttons and network banner.
 */
package com.selrelor.puppyoo.activity.simple;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.activity.simple.gyro.GyroCtrlView;
import com.selrelor.puppyoo.activity.simple.gyro.GyroMarkView;
import com.selrelor.puppyoo.activity.simple.gyro.GyroView;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.GyroBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.RobotStatus;
import com.selrelor.puppyoo.view.MyScrollView;

import app.core.ui.anim.AnimationThrottle;
import app.core.base.constant.RobotCtrlCommand;
import app.core.base.constant.RobotCtrlCommand2;
import app.core.robot.map.ContourBuilder;
import app.net.RequestManager;
import app.common.DialogUtils;
import app.common.Logger;
import app.common.MapMatrixListener;
import app.common.ModeUtil;
import app.common.ScreenUtils;
import app.common.ToastUtils;

import java.util.HashMap;

/**
 * 扫地机器人，控制
 */
public class RobotCtrlOldActivity extends BaseActivity implements
        View.OnClickListener, GyroMarkView.MapBuildListener {

    /**
     * Hosts the zoomable map; setupPage takes its attacher, configures zoom levels and listeners,
     * and sets it back.
     */
    GyroView gyroView;
    /**
     * Draws the cleaning track over the map, supplies its bitmap and bounds to fitMapToScreen and
     * sendMapBitmap, and reports build progress to this activity as its MapBuildListener.
     */
    GyroMarkView markView;
    TextView areaText;
    private TextView powerText;
    private TextView timeText;
    private TextView autoModeText;
    private TextView spotModeText;
    private TextView edgeModeText;
    private TextView stopText;
    private TextView backChargeText;
    private TextView zModeText;
    /**
     * Full control panel: gyro_showCtrl opens it, while gyro_closeCtrl, the back key and going
     * offline close it.
     */
    private View parentCtrlView;
    private View showCtrlView;
    private GyroCtrlView ctrlView;
    private TextView startCleanText;
    private TextView stopCleanText;
    TextView moreText;
    private TextView strongFanText;

    /**
     * More-modes popup; showMorePanel, showFanPanel and gyro_showCtrl hide the other popup first,
     * so at most one popup shows at a time through those paths.
     */
    private View moreView;
    View fanView;
    ImageView moreArrows;
    ImageView fanArrows;
    private TextView fanCloseText;
    private TextView fanNormalText;
    private TextView fanQuietText;
    private TextView fanStrongText;

    View buttonLayout;
    /**
     * Measures the cleaned area from the map bitmap and delivers its results to areaHandler.
     */
    private ContourBuilder mapBuilder;

    TextView fanModeText;
    RobotInfo robotInfo;
    String jid;
    String savedTitle;
    /**
     * Holds robotInfoTask and networkHintTask; onPause drops everything queued on it.
     */
    Handler handler = new Handler();
    private boolean pendingRefresh = true;
    /**
     * Count of requests in flight. beginOperation and showIndicatorMode raise it, showErrorToast
     * lowers it, and requestRobotInfo passes along the value current at call time.
     */
    int pendingCount = 0;

    /**
     * Picks the command set in onClick: RobotCtrlCommand strings through sendCommand when true,
     * RobotCtrlCommand2 modes through sendModeCommand when false. It also gates refreshGyroState.
     */
    private boolean isAwsRobot = false;
    View networkView;
    TextView notWorkText;
    /**
     * Set once sendMapBitmap hands a bitmap to mapBuilder; updateTimeText then stops sending. It
     * stays false while the bitmap or builder is null, so sending is retried on each time update.
     */
    boolean mapSent = false;
    int userRight;
    /**
     * Passed to drawTrack by refreshGyroState only; the 8109 event path always passes false.
     */
    boolean trackVisible = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean initFlag = true;
    private MyScrollView scrollView;

    /**
     * Event 2004 restarts polling at once. Event 8109 carries a RobotInfo and is applied only when
     * its thing name matches the current robot, ignoring case, so updates for other robots are
     * dropped.
     */
    public void onEventMainThread(EventBean bean) {
        switch (bean.getWhat()) {
            case 2004: {
                scheduleRefresh(false);
                break;
            }
            case 8109: {
                RobotInfo newInfo = (RobotInfo) bean.getObj();
                if (this.robotInfo.getThing_Name().equalsIgnoreCase(
                        newInfo.getThing_Name())) {
                    this.robotInfo = newInfo;
                    // status is read after robotInfo is replaced, so the comparison below checks
                    // the new info's path status against its own reported working status.
                    RobotStatus status = this.robotInfo.getmRobotStatus();
                    // Once the reported working status matches the path status, the pending
                    // networkHintTask is cancelled.
                    if (status.getRobotPathStatus() == newInfo
                            .getReported_working_status()) {
                        handler.removeCallbacks(networkHintTask);
                    }
                    GyroBean gBean = ModeUtil.toGyroBean(newInfo);
                    // The point count is taken before drawTrack so the map is fitted only on the
                    // change from no points to some, e.g. 0 before and 12 after; later updates
                    // keep the user's zoom and pan.
                    int num = markView.getPointNum();
                    markView.drawTrack(gBean, false, status.getRobotPathStatus());
                    if (num <= 0 && gBean.getPointNum() > 0) {
                        fitMapToScreen();
                    }

                    // updateTimeText replaces this value with markView's clear time whenever
                    // markView exists.
                    updateTimeText(gBean.getTime());
                    refreshStatus(false);
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // One press closes only one panel, the control panel before the fan panel; the more popup
        // is not checked, so with only it open the key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (parentCtrlView != null && parentCtrlView.getVisibility() == View.VISIBLE) {
                hideView(parentCtrlView);
                return true;
            } else if (fanView != null && fanView.getVisibility() == View.VISIBLE) {
                hideView(fanView);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler delayHandler = new Handler();

    @Override
    public void onPause() {
        super.onPause();
        // This clears robotInfoTask and networkHintTask. The polling runnable lives on delayHandler
        // and keeps running until onStop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While loading, neither the robot info request nor polling is restarted.
        if (isLoading) {
            return;
        }
        scheduleRobotInfoRequest(false);
        scheduleRefresh(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Polling stops only here, so it keeps running while paused but still started.
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Redraws the track from the current robotInfo for cloud-type robots only, using trackVisible,
     * and fits the map on the first points as the event path does.
     */
    final void refreshGyroState() {
        if (isAwsRobot) {
            GyroBean bean = ModeUtil.toGyroBean(robotInfo);

            int num = markView.getPointNum();
            RobotStatus status = robotInfo.getmRobotStatus();
            markView.drawTrack(bean, trackVisible, status.getRobotPathStatus());
            if (num <= 0 && bean.getPointNum() > 0) {
                fitMapToScreen();
            }
            updateTimeText(robotInfo.getCleanTime());
        }
    }

    private int screenWidth;

    /**
     * Counts one more request in flight and pushes the info refresh 3000 ms out, replacing any
     * refresh already queued.
     */
    final void beginOperation() {
        pendingCount++;
        scheduleRobotInfoRequest(true);
    }

    /**
     * The count drops and the refresh is requeued even when the page is hidden; only the toast and
     * status reset wait for visibility.
     */
    void showErrorToast(String message) {
        pendingCount--;
        scheduleRobotInfoRequest(true);

        if (isVisible) {
            ToastUtils.show(context, message);
            // 错误显示后，恢复状态显示
            refreshStatus(false);
        }
    }


    @Override
    public void onBuildFailed() {
    }


    public void onMapBuildFinish() {

    }

    /**
     * Cancels the pending robot info request so the indicator stays up while the command runs.
     * Counts the command in pendingCount.
     */
    private void showIndicatorMode() {
        pendingCount++;
        handler.removeCallbacks(robotInfoTask);
        titleBar.getIndicatorView().setVisibility(View.VISIBLE);
        titleBar.setTitleVisibility(View.GONE);
        titleBar.setSmallTitleVisibility(View.GONE);
    }

    private void showPowerPercent(int power) {
        // Formats the battery level through the percent_d string resource, e.g. 73 becomes that
        // resource's text for 73.
        powerText.setText(getString(R.string.percent_d, power));
    }

    private Runnable robotInfoTask = new OldRefreshRunnable(this);

    private Runnable initTask = new RobotPaddingAdjuster(this);

    @Override
    public void onBuildUpdate(RectF rectF, int pointCount) {
        // mapRect stays null until the first fitMapToScreen, so build updates before that are
        // ignored.
        if (mapRect == null) {
            return;
        }
        // Refits only when the builder reports the same bounds that were last fitted.
        if (mapRect.equals(rectF)) {
            fitMapToScreen();
        }
    }

    @Override
    protected int getLayoutId() {
        // userRight and jid are copied out of the extra together with robotInfo.
        if (getIntent() == null
                || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
        } else {
            robotInfo = getIntent().getParcelableExtra("intent_bean");
            userRight = robotInfo.getUserRight();
            jid = robotInfo.getContact().getJID();
        }
        return R.layout.a_simple_gyro_xs_x5_o;
    }

    @Override
    protected void setupPage() {
        // Area results from the builder are delivered to areaHandler.
        mapBuilder = new ContourBuilder(this, areaHandler);
        isAwsRobot = robotInfo.getIsAwsRobot();

        ScreenUtils.ScreenInsets screenInsets = statusBar.getInsets();

        statusBar.setStatusColor(R.color.colorPrimaryDarkTrans);
        statusBar.setLightMode(false);

        View rootView = findViewById(android.R.id.content);
        if (rootView != null) {
            // Only the right and bottom insets are padded here; the top inset goes to the title
            // bar below, so content can sit under the transparent status bar.
            rootView.setPadding(0, 0, screenInsets.getRight(), screenInsets.getBottom());
        }

        // 状态栏透明，调整标题栏padding值
        titleBar.setBarStyle(screenInsets.getTop(), R.color.colorPrimaryTrans);
        titleBar.setBackBtn(R.string.back);
        titleBar.setRightButton(R.drawable.setting_btn,
                new OldDetailClickListener(this));
        titleBar.setBackBtnImg(R.drawable.img_title_back2);
        photoAttacher = gyroView.getAttacher();

        // With the listener cleared first, resetMatrix has no matrix listener to notify; the
        // MapMatrixListener is attached afterwards.
        photoAttacher.setOnMatrixChangeListener(null);
        photoAttacher.resetMatrix();

        photoAttacher.setOnMatrixChangeListener(new MapMatrixListener(
                photoAttacher, markView));

        // Zoom levels are the computed minimum, 2 and 8, and fitMapToScreen keeps its scale within
        // the minimum and maximum of these.
        float minScale = computeMapScale();
        photoAttacher.setScaleLevels(minScale, 2.0f, 8.0f);
        photoAttacher.setOnDisplayMatrixChangeListener(markView);
        photoAttacher.setOnScaleChangeListener(matrixListener);

        markView.setIfDrawBorder(true);
        markView.setMapBuildListener(this);

        gyroView.setAttacher(photoAttacher);
        gyroView.getViewTreeObserver().addOnPreDrawListener(
                new OldPreDrawListener(this));

        areaText.setText(getString(R.string.gyro_area, "0.0"));
        timeText.setText(getString(R.string.gyro_time, 0));

        refreshStatus(true);

        // Posting to titleBar runs initTask on the UI thread after this setup pass returns.
        titleBar.post(initTask);
        setupStatus(robotInfo);
    }

    @Override
    public void onClick(View v) {
        // For the mode buttons, isAwsRobot picks the command set. Auto, spot and edge also close
        // the more popup; z, stop and return-to-charge leave it as it is.
        switch (v.getId()) {
            case R.id.gyro_txt_auto:
                if (isAwsRobot) {
                    sendCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.command);
                } else {
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_MODE_AUTO);
                }
                hideMorePanel();
                break;

            case R.id.gyro_txt_spot:
                if (isAwsRobot) {
                    sendCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_SPOT.command);
                } else {
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_MODE_FIXED);
                }
                hideMorePanel();
                break;

            case R.id.gyro_txt_z:
                if (isAwsRobot) {
                    sendCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_Z.command);
                } else {
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_MODE_Z);
                }
                break;

            case R.id.gyro_txt_edge:
                if (isAwsRobot) {
                    sendCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_EDGE.command);
                } else {
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_MODE_EDGE);
                }
                hideMorePanel();
                break;

            case R.id.gyro_txt_stop:
                if (isAwsRobot) {
                    sendCommand(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.command);
                } else {
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_CLEAN_STOP);
                }
                break;

            case R.id.gyro_txt_back:
                if (isAwsRobot) {
                    sendCommand(RobotCtrlCommand.ROBOT_CTRL_CLEAN_CHARGE.command);
                } else {
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_CLEAN_CHARGE);
                }
                break;

            case R.id.gyro_txt_more:
                if (moreView.getVisibility() == View.VISIBLE) {
                    hideMorePanel();
                } else {
                    showMorePanel();
                }
                break;

            case R.id.gyro_closeCtrl:
                hideView(parentCtrlView);
                break;

            case R.id.gyro_showCtrl:
                if (moreView != null)
                    moreView.setVisibility(View.INVISIBLE);
                if (fanView != null && fanView.getVisibility() == View.VISIBLE)
                    fanView.setVisibility(View.INVISIBLE);
                parentCtrlView.setVisibility(View.VISIBLE);
                break;

            case R.id.gyro_start_clean:
                // Start and stop always send RobotCtrlCommand strings, whatever isAwsRobot is, and
                // show no indicator.
                sendCommand(RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.command);
                break;

            case R.id.gyro_stop_clean:
                sendCommand(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.command);
                break;

            case R.id.sw_txt_strong: {
                // Toggle: fanMode 0 sends strong and 1 sends normal. The icon is not changed here;
                // it follows the next refreshStatus.
                String command = fanMode == 0 ? RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG.command : RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL.command;
                // fanParams is reused, but sendFanParams copies it, so clearing it later does not
                // touch a request already queued.
                fanParams.clear();
                fanParams.put("fan_status", command);
                sendFanParams(fanParams);
                break;
            }

            case R.id.sw_txt_fen_mode: {
                if (fanView == null) {
                    break;
                }
                if (fanView.getVisibility() == View.VISIBLE) {
                    hideFanPanel();
                } else {
                    showFanPanel();
                }
                break;
            }

            case R.id.view_fan_close: {
                hideFanPanel();
                fanParams.clear();
                fanParams.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_STOP.command);
                sendFanParams(fanParams);
                // The icon is updated before the robot answers, by mapping the sent command string
                // to its status code.
                updateFanIcon(ModeUtil.fanCodeOf(RobotCtrlCommand.ROBOT_CTRL_SPEED_STOP.command));
                break;
            }
            case R.id.view_fan_normal: {
                hideFanPanel();
                fanParams.clear();
                fanParams.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL.command);
                sendFanParams(fanParams);
                updateFanIcon(ModeUtil.fanCodeOf(RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL.command));
                break;
            }
            case R.id.view_fan_quiet: {
                hideFanPanel();
                fanParams.clear();
                fanParams.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_QUIET.command);
                sendFanParams(fanParams);
                updateFanIcon(ModeUtil.fanCodeOf(RobotCtrlCommand.ROBOT_CTRL_SPEED_QUIET.command));
                break;
            }
            case R.id.view_fan_strong: {
                RobotStatus status = robotInfo.getmRobotStatus();
                hideFanPanel();
                // Strong suction is refused at 40 percent or less, e.g. 40 shows the dialog and 41
                // sends. The return also skips the rest of onClick. A null status lets the command
                // through.
                if (status != null && status.getRobotPower() <= 40) {
                    DialogUtils.showDialog(context, getString(R.string.unable_to_operate), getString(R.string.low_power_useless), Gravity.TOP);
                    return;
                }
                hideFanPanel();
                fanParams.clear();
                fanParams.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG.command);
                sendFanParams(fanParams);
                updateFanIcon(ModeUtil.fanCodeOf(RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG.command));
                break;
            }

            default:
                break;
        }
    }

    private void hideMorePanel() {
        hideView(moreView);
    }

    private void hideFanPanel() {
        hideView(fanView);
    }

    private void showMorePanel() {
        // The fan popup is hidden at once, without a fade, because showView and hideView share one
        // throttle and a second fade would be dropped.
        if (fanView.getVisibility() == View.VISIBLE) {
            fanView.setVisibility(View.INVISIBLE);
        }
        showView(moreView);
    }

    private void showFanPanel() {
        if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.INVISIBLE);
        }
        showView(fanView);
    }

    private void sendModeCommand(final RobotCtrlCommand2 mode) {
        // The indicator is shown and pendingCount raised before the request goes out.
        showIndicatorMode();

        RequestManager.execute(new OldActionCallback(this, mode));
    }

    private void sendCommand(final String command) {
        // Unlike sendModeCommand, this shows no indicator and leaves pendingCount unchanged.
        RequestManager.execute(new RobotCommandCallback(this, command));
    }


    /**
     * Divides the shorter screen side by markView's side and clamps the result to 0.25..1. For
     * example, 1080x2340 with side 2000 gives 0.54, and side 800 gives 1.35, clamped to 1. It also
     * stores screenWidth for fitMapToScreen.
     */
    private float computeMapScale() {
        int side = markView.getSide();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float wScale = (float) (screenWidth < screenHeight ? screenWidth : screenHeight) / side;

        if (wScale < 0.25) {
            wScale = 0.25f;
        }
        if (wScale > 1) {
            wScale = 1f;
        }
        return wScale;
    }

    /**
     * Scales the map so the drawn rectangle's longer side fills the screen width (when wider) or
     * the view height (when taller), less the border, then pans to the rectangle's centre. For
     * example, a 400x200 rect, width 1080 and border 6 give 1074 / 400 = 2.685.
     */
    private void fitMapToScreen() {
        Rect currentRect = markView.getCurrentRect();
        // This is half the border thickness, scaled by the view proportion. Both are ints and the
        // halving is integer division, so thickness 5 and proportion 3 give 2 * 3 = 6 px. The value
        // is also subtracted from the view height for tall maps.
        int border = markView.getThickness() / 2 * markView.getProportion();// 括边左半部分
        int availableHeight = markView.getHeight() - border;
        float available;
        float scale;

        if (currentRect.width() > currentRect.height()) {
            available = screenWidth - border;
            scale = available / currentRect.width();
        } else {
            available = availableHeight;
            scale = available / currentRect.height();
        }

        // The scale is held so it never exceeds getMaximumScale() and never falls below getMinimumScale(). A zero-width or
        // zero-height rectangle divides to infinity here and is pulled back by the first check.
        if (scale > photoAttacher.getMaximumScale()) {
            scale = photoAttacher.getMaximumScale();
        }
        if (scale < photoAttacher.getMinimumScale()) {
            scale = photoAttacher.getMinimumScale();
        }
        photoAttacher.setScale(scale, 0.5f, 0.5f);
        // The rectangle centre is converted to view coordinates by markView before the pan.
        Point center = new Point(currentRect.centerX(), currentRect.centerY());
        float[] viewPointF = markView.mapPointToView(center);
        photoAttacher.translate(viewPointF[0], viewPointF[1]);
        // A copy is kept, so later changes to markView's rectangle cannot alter the bounds that
        // onBuildUpdate compares against.
        this.mapRect = new RectF(markView.getRectF());
    }

    /**
     * 1 while the reported fan speed is strong, else 0; set only by updateFanIcon.
     */
    private int fanMode;

    private RectF mapRect;
    HashMap<String, Object> fanParams = new HashMap<>();

    /**
     * 地图矩形变形监听开启
     */
    private OnScaleChangedListener matrixListener = new OldFirstPointListener(
            this);
    /**
     * 初始化缩放工具
     */
    PhotoViewAttacher photoAttacher;

    private void sendFanParams(final HashMap<String, Object> params) {
        // The params are copied into a new map before the request is built.
        RequestManager.execute(new RobotStatusQueryCallback(this, new HashMap<>(params)));
    }

    /**
     * Swaps the indicator back for the title, then rebuilds the title unless titleLocked. A
     * non-empty network error shows the banner when neither it nor networkErrorView is visible.
     * The banner is hidden only if this method showed it. With a null status or contact it returns
     * before touching the buttons.
     */
    void refreshStatus(boolean isFirstRun) {
        titleBar.getIndicatorView().setVisibility(View.INVISIBLE);
        titleBar.setTitleVisibility(View.VISIBLE);

        if (!titleLocked) {
            titleBar.setTitle(ModeUtil.getTitle(robotInfo, context));
        }

        String netError = ModeUtil.getNetworkError(robotInfo);
        if (!TextUtils.isEmpty(netError)) { // 故障提示
            notWorkText.setText(netError);

            if ((networkErrorView == null || networkErrorView
                    .getVisibility() != View.VISIBLE)
                    && networkView.getVisibility() != View.VISIBLE) {
                networkErrorShown = true;
                ModeUtil.showNetworkView(networkView, false);
            }
        }else if (networkErrorShown && networkView.getVisibility() == View.VISIBLE) {
            ModeUtil.hideNetworkView(networkView);
            networkErrorShown = false;
        }
        RobotStatus status = robotInfo.getmRobotStatus();
        if (status == null || robotInfo.getContact() == null) {
            return;
        }

        // Every control listed is enabled only while the contact is online and dimmed to half
        // alpha otherwise; nulls are skipped.
        boolean isOnline = robotInfo.getContact().getStatus() == RobotInfo.Contact.STATUS_ONLINE;
        setViewsEnabled(isOnline, autoModeText, spotModeText, edgeModeText, strongFanText, stopText, fanModeText, backChargeText, showCtrlView);
        // The strong fan entry is dimmed at the same 40 percent limit as the click check but stays
        // clickable, so a tap shows the dialog.
        fanStrongText.setAlpha(status.getRobotPower() <= 40 ? 0.5f : 1.0f);

        if (isOnline) {
            showPowerPercent(status.getRobotPower());
            updateFanIcon(status.getRobotFanStatus());
            updateModeButtons(status.getRobotStatus());
        } else {
            // Going offline closes the control panel; power, fan and mode texts keep their last
            // values.
            if (parentCtrlView.getVisibility() == View.VISIBLE) {
                hideView(parentCtrlView);
            }
        }
    }

    /**
     * Does nothing for a null view or while the shared throttle is busy, so a tap during a fade is
     * dropped. Visibility changes at once, so getVisibility checks in onClick see the new state.
     * The throttle is posted 400 ms later, which is the 300 ms fade plus 100.
     */
    private void showView(View view) {
        if (view == null) {
            return;
        }
        if (animationHelper.isBusy()) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300L);
        view.setAnimation(alphaAnimation);
        view.setVisibility(View.VISIBLE);
        view.postDelayed(animationHelper, alphaAnimation.getDuration() + 100);
    }

    /**
     * Mirror of showView with a 1 to 0 fade and the same throttle and 400 ms post.
     */
    private void hideView(View view) {
        if (view == null) {
            return;
        }
        if (animationHelper.isBusy()) {// 动画进行中
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300L);
        view.setAnimation(alphaAnimation);
        view.setVisibility(View.INVISIBLE);
        view.postDelayed(animationHelper, alphaAnimation.getDuration() + 100);
    }

    /**
     * Does nothing while the page is not visible. The earlier post is removed first, so at most
     * one request is pending; the delay is 3000 ms or immediate.
     */
    void scheduleRobotInfoRequest(boolean delay) {
        // Unlike scheduleRefresh, this is skipped entirely while the page is not visible.
        if (isVisible) {
            handler.removeCallbacks(robotInfoTask);
            handler.postDelayed(robotInfoTask, delay ? 3000 : 0);
        }
    }

    private void updateModeButtons(int robotStatus) {
        // Stop shows while cleaning or heading to the charger, and start shows otherwise.
        // INVISIBLE keeps both buttons' layout space.
        if (ModeUtil.isCleaning(robotStatus) || robotStatus == RobotCtrlCommand2.ROBOT_WORK_STATUS_GO_CHARGE.code) {
            if (stopCleanText != null) {
                stopCleanText.setVisibility(View.VISIBLE);
            }
            if (startCleanText != null) {
                startCleanText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (startCleanText != null) {
                startCleanText.setVisibility(View.VISIBLE);
            }
            if (stopCleanText != null) {
                stopCleanText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stop and sound-stop both get the quiet icon; codes other than the four checked leave the
     * icon as it was. fanMode is set even when fanModeText is missing.
     */
    private void updateFanIcon(int speed) {
        // The strong suction toggle sends normal while the fan runs strong, else strong.
        fanMode = speed == RobotCtrlCommand2.ROBOT_CTRL_SPEED_STRONG.code ? 1 : 0;
        if (fanModeText == null) {
            return;
        }
        if (speed == RobotCtrlCommand2.ROBOT_CTRL_SPEED_STOP.code) {
            setTopDrawable(fanModeText, R.drawable.img_feng_quite);
        } else if (speed == RobotCtrlCommand2.ROBOT_CTRL_SPEED_SOUND_STOP.code) {
            setTopDrawable(fanModeText, R.drawable.img_feng_quite);
        } else if (speed == RobotCtrlCommand2.ROBOT_CTRL_SPEED_STRONG.code) {
            setTopDrawable(fanModeText, R.drawable.img_feng_strong);
        } else if (speed == RobotCtrlCommand2.ROBOT_CTRL_SPEED_NORMAL.code) {
            setTopDrawable(fanModeText, R.drawable.img_feng_normel);
        }
    }

    /**
     * 设置TextView上方的图标
     */
    private void setTopDrawable(TextView view, int resId) {
        if (view == null) {
            return;
        }
        // setCompoundDrawables needs bounds set beforehand, so the drawable is sized to its
        // minimum width and height.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        view.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Queued on delayHandler, so onPause does not cancel it; only onStop does.
     */
    Runnable pollRunnable = new RobotCtrlSendRunnable(this);

    void scheduleRefresh(boolean delay) {
        // At most one poll is queued, 8000 ms out or immediate, and it is queued even when hidden.
        delayHandler.removeCallbacks(pollRunnable);
        delayHandler.postDelayed(pollRunnable, delay ? 8000 : 0);
    }


    private void sendMapBitmap() {
        Bitmap mapBitmap = markView.getMapBitmap();

        if (mapBitmap != null && mapBuilder != null) {
            mapSent = true;
            // Sets mapSent before measuring, so only this first bitmap is measured.
            mapBuilder.measureArea(mapBitmap, 1);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler areaHandler = new OldGyroAreaHandler(this);

    /**
     * Queued on handler; it is cancelled by onPause and by an 8109 update whose path status
     * matches the working status.
     */
    Runnable networkHintTask = new ShowViewRunnable(this);

    @Override
    protected boolean useIndicator() {
        return true;
    }

    public void onMapBuildError() {

    }

    private int speedToIndex(int speed) {
        if (RobotCtrlCommand2.ROBOT_CTRL_SPEED_STOP.code == speed) {
            return 1;
        }
        return RobotCtrlCommand2.ROBOT_CTRL_SPEED_STRONG.code == speed ? 2 : 0;
    }

    /**
     * While true, refreshStatus leaves the title text alone.
     */
    boolean titleLocked = false;

    /**
     * Uses markView's clear time whenever markView exists and sends the map bitmap for area
     * measuring until one is sent. 3725 s gives 62 minutes and gyro_time2 with 1 and 2; 3599 s
     * gives 59 minutes through gyro_time.
     */
    private void updateTimeText(int seconds) {
        if (markView != null) {
            seconds = markView.getClearTime();
        }
        if (!mapSent) {
            sendMapBitmap();
        }
        int minutes = seconds / 60;

        if (seconds >= 3600) {
            timeText.setText(getString(R.string.gyro_time2, minutes / 60, minutes % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, minutes));
        }
    }

    /**
     * A disabled view is also drawn at half alpha. Null entries are logged and skipped, so views
     * missing from the layout do not stop the loop.
     */
    private void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if(view==null){
                Logger.d("有View为null","----");
            }else {
                view.setEnabled(enabled);
                view.setAlpha(enabled ? 1.0f : 0.5f);
            }

        }
    }

    /**
     * Shared by showView and hideView, so while it is busy no panel can start a fade.
     */
    private AnimationThrottle animationHelper = new AnimationThrottle();

    @Override
    protected void bindListeners() {
        autoModeText.setOnClickListener(this);
        spotModeText.setOnClickListener(this);
        edgeModeText.setOnClickListener(this);
        if (stopText != null) {
            stopText.setOnClickListener(this);
        }

        backChargeText.setOnClickListener(this);
        if (zModeText != null) {
            zModeText.setOnClickListener(this);
        }
        findViewById(R.id.gyro_parent_ctrl).setOnClickListener(this);
        showCtrlView.setOnClickListener(this);
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);

        // Inputs from the control view go through OldGyroStatusListener built around this
        // activity.
        ctrlView.setOnAwsCtrlListener(new OldGyroStatusListener(this));

        if (strongFanText != null) {
            strongFanText.setOnClickListener(this);
        }

        if (moreText != null) {
            moreText.setOnClickListener(this);
        }

        if (startCleanText != null) {
            startCleanText.setOnClickListener(this);
        }

        if (stopCleanText != null) {
            stopCleanText.setOnClickListener(this);
        }

        if (fanModeText != null) {
            fanModeText.setOnClickListener(this);
        }

        if (fanCloseText != null) {
            fanCloseText.setOnClickListener(this);
        }

        if (fanQuietText != null) {
            fanQuietText.setOnClickListener(this);
        }

        if (fanStrongText != null) {
            fanStrongText.setOnClickListener(this);
        }

        if (fanNormalText != null) {
            fanNormalText.setOnClickListener(this);
        }

        if (scrollView != null) {
            // Scroll events go to OldScrollHideListener built around this activity.
            scrollView.setScrollViewListener(new OldScrollHideListener(this));
        }

    }

    /**
     * Set only when refreshStatus showed the network banner, so it hides only a banner it showed
     * itself.
     */
    private boolean networkErrorShown;

    View networkErrorView;

    public void requestRobotInfo() {
        // The callback is handed this activity and pendingCount as it stands now.
        RequestManager.execute(new OldRobotInfoCallback(this, pendingCount));
    }

    @Override
    protected void bindViews() {
        gyroView = findViewById(R.id.gyro_gyroView);
        markView = findViewById(R.id.gyro_markView);
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);
        autoModeText = findViewById(R.id.gyro_txt_auto);
        spotModeText = findViewById(R.id.gyro_txt_spot);
        edgeModeText = findViewById(R.id.gyro_txt_edge);
        strongFanText = findViewById(R.id.sw_txt_strong);
        stopText = findViewById(R.id.gyro_txt_stop);
        fanModeText = findViewById(R.id.sw_txt_fen_mode);
        backChargeText = findViewById(R.id.gyro_txt_back);
        showCtrlView = findViewById(R.id.gyro_showCtrl);
        zModeText = findViewById(R.id.gyro_txt_z);
        parentCtrlView = findViewById(R.id.gyro_parent_ctrl);
        ctrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);
        startCleanText = (TextView) findViewById(R.id.gyro_start_clean);
        stopCleanText = (TextView) findViewById(R.id.gyro_stop_clean);
        moreText = (TextView) findViewById(R.id.gyro_txt_more);

        moreView = findViewById(R.id.visual_rl_more);
        fanView = findViewById(R.id.visual_rl_fan);
        moreArrows = (ImageView) findViewById(R.id.more_view_arrows);
        fanArrows = (ImageView) findViewById(R.id.fan_view_arrows);
        fanCloseText = (TextView) findViewById(R.id.view_fan_close);
        fanQuietText = (TextView) findViewById(R.id.view_fan_quiet);
        fanStrongText = (TextView) findViewById(R.id.view_fan_strong);
        fanNormalText = (TextView) findViewById(R.id.view_fan_normal);
        buttonLayout = findViewById(R.id.gyro_ll_btn);
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);


        // The auto mode button is relabelled with the plan_clean string.
        if (autoModeText != null) {
            autoModeText.setText(R.string.plan_clean);
        }

        // Network banner views used by refreshStatus; networkErrorView blocks the banner while it
        // is visible.
        networkView = findViewById(R.id.device_network_view);
        notWorkText = (TextView) findViewById(R.id.robot_not_work);
        networkErrorView = findViewById(R.id.network_error);


    }
}
