/*
 * Drives a cleaning robot's remote-control screen: button taps become commands, status updates
 * refresh the controls, and received map data is drawn and zoomed. Each tap goes through onClick.
 * When isAwsRobot is set it sends a RobotCtrlCommand string through sendCommandAsync; otherwise it
 * sends a RobotCtrlCommand2 through sendModeCommand, and fan changes go out as a params map
 * through sendParams. All of these run as callback objects on RequestManager. Status changes
 * arrive in onStatusRefreshed, which calls refreshUi and updateGyroView. Map JSON arrives in
 * onDataReceived and is parsed into gyroMarkView, which reports back through onBuildUpdate to fit
 * the zoom, update the area text or hand the bitmap to ContourBuilder. Three Handlers share the
 * work: handler for the title indicator, delayHandler for fan-panel hiding and pad commands, and
 * areaHandler for ContourBuilder; initMapView relies on the views found in bindViews.
 */
package com.selrelor.puppyoo.activity.simple;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.gson.Gson;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.MapActivity;
import com.selrelor.puppyoo.activity.simple.flowmap.MapTypeKeys;
import com.selrelor.puppyoo.activity.simple.gyro.GyroCtrlView;
import com.selrelor.puppyoo.activity.simple.gyro.GyroMarkView;
import com.selrelor.puppyoo.activity.simple.gyro.GyroView;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.FlowMapData;
import com.selrelor.puppyoo.model.GyroBean;
import com.selrelor.puppyoo.model.ProMapData;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.RobotStatus;
import com.selrelor.puppyoo.view.MyScrollView;

import app.core.base.constant.RobotCtrlCommand;
import app.core.base.constant.RobotCtrlCommand2;
import app.core.robot.map.ContourBuilder;
import app.net.RequestManager;
import app.common.DialogUtils;
import app.common.GsonHolder;
import app.common.Logger;
import app.common.MapMatrixListener;
import app.common.ModeUtil;
import app.common.ScreenUtils;
import app.common.ToastUtils;
import app.core.ui.anim.AnimationThrottle;

import java.util.HashMap;

/**
 * Acts as the click listener for every button through one switch on the view id, and as the
 * map-build listener that gyroMarkView notifies after drawing.
 */
public class RobotCtrlActivity extends MapActivity implements View.OnClickListener, GyroMarkView.MapBuildListener {
    private boolean firstLoad = true;
    PhotoViewAttacher photoAttacher;
    /**
     * Raised by resetTitleView and beginRequest and lowered by showRequestError;
     * refreshStatusAsync passes its current value to RobotInfoCallback.
     */
    int requestCount = 0;

    /**
     * Read from the device in initMapView; picks the command family for the mode buttons, and
     * updateGyroView does nothing while it is false.
     */
    private boolean isAwsRobot = false;
    /**
     * Becomes true only once exportMapBitmap has handed a non-null bitmap to mapSaver, so non-live
     * builds after that skip the export.
     */
    boolean mapRequested = false;
    /**
     * While true, refreshUi leaves the title text as it is.
     */
    boolean titleFixed = false;

    String contactJid;
    int userRight;
    /**
     * True until the first onBuildUpdate fits the map; drawTrack also receives it.
     */
    private boolean needsInitialFit = true;
    /**
     * 本地值
     */
    private RectF mapRect;
    GyroView gyroView;
    private int screenWidth; // 屏幕宽
    GyroMarkView gyroMarkView;
    TextView areaText;// 清扫面积
    /**
     * True for any map mode other than shadow; live mode redraws from map data and refits, while
     * the other mode draws tracks in updateGyroView and exports the bitmap.
     */
    private boolean isLiveMode = false;
    /**
     * Last locally estimated area; updateAreaText keeps a nonzero value unchanged while the robot
     * is paused.
     */
    double areaValue; // 本地计算值
    /**
     * Set from the parsed map data; any value above 0 replaces the local estimate in
     * updateAreaText.
     */
    private int cleanArea; // 服务器公布的值

    private TextView powerText; // 电量百分比
    private TextView timeText; // 清扫时间
    private TextView autoButton;// 全屋清扫
    private TextView spotButton;// 重点清扫（定点清扫）
    private TextView edgeButton;// 沿边清扫

    private TextView stopButton;// 暂停
    private TextView backButton;// 返回充电座
    private TextView zButton;// Z型清扫模式
    private TextView strongButton;
    private TextView fanCloseButton;
    private TextView fanQuietButton;
    private TextView fanNormalButton;
    private TextView fanStrongButton;

    View buttonLayout;
    private View showCtrlButton;
    private View ctrlPanel;
    View deviceNetworkView;

    TextView robotNotWorkText;

    private GyroCtrlView ctrlView;

    String statusMessage;
    /**
     * audp ctrl
     */
    private TextView startCleanButton;
    private TextView stopCleanButton;

    TextView moreButton;
    private View moreView;//弹出的view
    TextView fanModeText;
    /**
     * Set only by updateFanIcon: 1 when the reported fan speed is strong, otherwise 0.
     */
    private int fanSpeedLevel;///风档控制

    /**
     * aws 控制
     */
    View fanView;
    ImageView moreArrows;
    ImageView fanArrows;

    /**
     * Created in initMapView with areaHandler; exportMapBitmap passes it the map bitmap through
     * measureArea.
     */
    private ContourBuilder mapSaver;

    View networkErrorView; // 网络错误View

    String lastMessage; //最后的数据

    /**
     * Holds autoHideTask and robotStatusTask; onPause drops everything queued on it.
     */
    Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        // Mode buttons either send a string command or a RobotCtrlCommand2 depending on
        // isAwsRobot; fan buttons send a fan_status map and then close the fan panel.
        switch (v.getId()) {
            case R.id.gyro_closeCtrl:
                hideViewAnimated(ctrlPanel);
                break;
            case R.id.gyro_showCtrl:
                // The other popups are hidden at once, without the fade, so only the control panel
                // is visible when it opens.
                if (moreView != null) {
                    moreView.setVisibility(View.INVISIBLE);
                }
                if (fanView != null && fanView.getVisibility() == View.VISIBLE) {
                    fanView.setVisibility(View.INVISIBLE);
                }
                ctrlPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.gyro_txt_auto: {
                // The same decision repeats in each mode case: string commands for one robot type,
                // enum commands for the other.
                if (isAwsRobot)
                    sendCommandAsync(RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.command);
                else
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_MODE_AUTO);
                // Only the cleaning-mode choices close the more panel; stop, back and Z leave it
                // as it is.
                hideMorePanel();
                break;
            }
            case R.id.gyro_txt_spot:
                if (isAwsRobot)
                    sendCommandAsync(RobotCtrlCommand.ROBOT_CTRL_MODE_SPOT.command);
                else
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_MODE_FIXED);
                hideMorePanel();
                break;
            case R.id.gyro_txt_edge:
                if (isAwsRobot)
                    sendCommandAsync(RobotCtrlCommand.ROBOT_CTRL_MODE_EDGE.command);
                else
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_MODE_EDGE);
                hideMorePanel();
                break;
            case R.id.gyro_txt_stop:
                if (isAwsRobot)
                    sendCommandAsync(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.command);
                else
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_CLEAN_STOP);
                break;
            case R.id.gyro_txt_back:
                if (isAwsRobot)
                    sendCommandAsync(RobotCtrlCommand.ROBOT_CTRL_CLEAN_CHARGE.command);
                else
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_CLEAN_CHARGE);
                break;
            case R.id.gyro_txt_z:
                if (isAwsRobot)
                    sendCommandAsync(RobotCtrlCommand.ROBOT_CTRL_MODE_Z.command);
                else
                    sendModeCommand(RobotCtrlCommand2.ROBOT_CTRL_MODE_Z);
                break;

            case R.id.sw_txt_strong:  // 强力吸入
                // params is one shared map, cleared before every use so only fan_status is sent.
                // The background task gets a copy of it.
                params.clear();
                params.put("fan_status", (fanSpeedLevel == 0 ? RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG.command : RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL.command));
                sendParams(params);
                break;
            case R.id.gyro_start_clean:
                sendCommandAsync(RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.command);
                break;

            case R.id.gyro_stop_clean:
                sendCommandAsync(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.command);
                break;
            case R.id.view_fan_quiet://安静
                hideFanPanel();
                params.clear();
                params.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_QUIET.command);
                sendParams(params);
                // ModeUtil.isDelayedCommand chooses between a 2000 ms hide and an immediate one;
                // the panel is already fading from hideFanPanel above.
                scheduleFanHide(ModeUtil.isDelayedCommand(RobotCtrlCommand.ROBOT_CTRL_SPEED_QUIET.command));
                break;
            case R.id.view_fan_strong://强力
                //检测电量是否大于40%
                RobotStatus robotStatus = device.getmRobotStatus();
                hideFanPanel();
                if (robotStatus != null && robotStatus.getRobotPower() <= 40) {
                    DialogUtils.showDialog(context, getString(R.string.unable_to_operate), getString(R.string.low_power_useless), Gravity.TOP);
                    return;
                }
                hideFanPanel();
                params.clear();
                params.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG.command);
                sendParams(params);
                scheduleFanHide(ModeUtil.isDelayedCommand(RobotCtrlCommand.ROBOT_CTRL_SPEED_STRONG.command));
                break;
            case R.id.view_fan_normal://标准
                hideFanPanel();
                params.clear();
                params.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL.command);
                sendParams(params);
                scheduleFanHide(ModeUtil.isDelayedCommand(RobotCtrlCommand.ROBOT_CTRL_SPEED_NORMAL.command));
                break;
            case R.id.view_fan_close://关机
                hideFanPanel();
                params.clear();
                params.put("fan_status", RobotCtrlCommand.ROBOT_CTRL_SPEED_STOP.command);
                sendParams(params);
                scheduleFanHide(ModeUtil.isDelayedCommand(RobotCtrlCommand.ROBOT_CTRL_SPEED_STOP.command));
                break;
            case R.id.sw_txt_fen_mode://风档布局
                // The fan panel may be absent from the layout, so the toggle does nothing then.
                if (fanView == null) {
                    return;
                }
                if (fanView.getVisibility() == View.VISIBLE)
                    hideFanPanel();
                else
                    showFanPanel();
                break;
            case R.id.gyro_txt_more://更多布局
                if (moreView.getVisibility() == View.VISIBLE) {
                    hideMorePanel();
                } else {
                    showMorePanel();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending fan hides and pad commands so none runs on a destroyed screen; handler
        // was already cleared in onPause.
        super.onDestroy();
        if (delayHandler != null)
            delayHandler.removeCallbacksAndMessages(null);
    }

    private Handler areaHandler = new GyroAreaHandler(this);

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
    }

    /**
     * When the bitmap or mapSaver is null, nothing is marked, so the next non-live onBuildUpdate
     * tries again.
     */
    private void exportMapBitmap() {
        Bitmap bitmap = gyroMarkView.getMapBitmap();
        if (bitmap != null && mapSaver != null) {
            mapRequested = true;
            mapSaver.measureArea(bitmap, 1);
        }
    }

    /**
     * Also stores the screen width that fitMapToView needs. The ratio of the shorter screen side
     * to the map side is clamped to [0.25, 1]: a 1080x1920 screen and side 2000 give 0.54, side
     * 8000 gives 0.135 and is raised to 0.25, side 800 gives 1.35 and is lowered to 1. A side of 0
     * gives an infinite ratio, which becomes 1.
     */
    private float computeMinScale() {
        int side = gyroMarkView.getSide();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels; // 屏幕宽度（像素）

        int height = dm.heightPixels;
        int minSide = Math.min(screenWidth, height); // 最小边
        float minScale = (float) minSide / side;
        if (minScale < 0.25)
            minScale = 0.25f;
        if (minScale > 1)
            minScale = 1.0f;
        return minScale;
    }

    /**
     * 缩放并居中，使当前地图区域适配视图
     */
    private void fitMapToView() {
        // The map's longer dimension is fitted against the screen width or the view height minus a
        // border. For example, thickness 5 and proportion 4 give 5/2 = 2 (integer division) times
        // 4, a border of 8. A 400x300 rectangle on a 1080-wide screen then gives 1072/400 = 2.68,
        // which stays within the maximum of 8. Equal sides use the height branch.
        Rect currentRect = gyroMarkView.getCurrentRect();
        int thickness = gyroMarkView.getThickness();
        int proportion = gyroMarkView.getProportion();
        int height = gyroMarkView.getHeight();
        int border = thickness / 2 * proportion;
        int availableHeight = height - border;
        float available;
        int size;
        if (currentRect.width() > currentRect.height()) {
            available = screenWidth - border;
            size = currentRect.width();
        } else {
            available = availableHeight;
            size = currentRect.height();
        }
        // The ratio is then bounded above by getMaximumScale() and below by getMinimumScale() before it is applied.
        float scale = available / size;
        if (scale > photoAttacher.getMaximumScale()) {
            scale = photoAttacher.getMaximumScale();
        }
        float fitScale = scale < photoAttacher.getMinimumScale() ? photoAttacher.getMinimumScale() : scale;
        photoAttacher.setScale(fitScale, 0.5f, 0.5f);
        // After scaling, the rectangle centre is mapped into view coordinates and passed to
        // translate. The fitted rectangle is saved in mapRect so onBuildUpdate can tell whether
        // the map bounds have changed.
        Point center = new Point(currentRect.centerX(), currentRect.centerY());
        float[] position = gyroMarkView.mapPointToView(center);
        photoAttacher.translate(position[0], position[1]);
        mapRect = new RectF(gyroMarkView.getRectF());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the control panel first, then the fan panel, and consumes the key in either
        // case; only when neither is visible does the base class handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ctrlPanel != null && ctrlPanel.getVisibility() == View.VISIBLE) {
                hideViewAnimated(ctrlPanel);
                return true;
            }

            if (fanView != null && fanView.getVisibility() == View.VISIBLE) {
                hideViewAnimated(fanView);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 收起风速面板
     */
    public Runnable hideFanTask = new Runnable() {
        @Override
        public void run() {
            hideFanPanel();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Removes autoHideTask and robotStatusTask; delayHandler keeps its tasks until onDestroy
        // or the next scheduleFanHide.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 隐藏风速
     */
    private void hideFanPanel() {
        hideViewAnimated(fanView);
    }

    /**
     * 隐藏更多布局
     */
    private void hideMorePanel() {
        hideViewAnimated(moreView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the skip, scheduleAutoHide(false) restores the title immediately, and only while
        // the screen is active.
        if (skipResume)
            return;
        scheduleAutoHide(false);
    }

    /**
     * 增加请求计数，显示加载指示并隐藏标题
     */
    private void resetTitleView() {
        // Removing autoHideTask keeps a pending restore from hiding the indicator during the new
        // request; refreshUi or showRequestError brings the title back.
        requestCount++;
        handler.removeCallbacks(autoHideTask);
        titleBar.getIndicatorView().setVisibility(View.VISIBLE);
        titleBar.setTitleVisibility(View.GONE);
        titleBar.setSmallTitleVisibility(View.GONE);
    }

    /**
     * onStatusRefreshed removes it from handler once the reported path status matches the working
     * status.
     */
    Runnable robotStatusTask = new RefreshRunnable(this);

    /**
     * 增加请求计数，并延时执行autoHideTask
     */
    final void beginRequest() {
        // The title comes back 3000 ms later through autoHideTask.
        requestCount++;
        scheduleAutoHide(true);
    }

    /**
     * Posted on titleBar in initMapView, so it runs after the title bar's pending layout.
     */
    private Runnable postLayoutTask = new LayoutPaddingRunnable(this);

    /**
     * 恢复标题显示
     */
    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            // Restores only the main title; the small title hidden by resetTitleView stays hidden
            // here.
            titleBar.getIndicatorView().setVisibility(View.INVISIBLE);
            titleBar.setTitleVisibility(View.VISIBLE);
        }
    };

    /**
     * Marks that refreshUi itself showed deviceNetworkView, so it hides that view only when it was
     * the one that showed it.
     */
    private boolean networkErrorShown = false;

    HashMap<String, Object> params = new HashMap<>();
    private OnScaleChangedListener matrixListener = new OnScaleChangedListener() {

        @Override
        public void onScaleChange(float scaleFactor, float focusX, float focusY) {
            // The radius follows getMaximumScale() divided by 8, not the scale passed to this callback.
            float rate = photoAttacher.getMaximumScale() / 8.f;
            gyroMarkView.setPointRadius(rate); // 半径随放大倍数变化
        }
    };

    /**
     * Posted on the animated view 400 ms after each fade starts; while it reports busy, show and
     * hide calls return without changing the view.
     */
    private AnimationThrottle animationThrottle = new AnimationThrottle();

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Restores the title, shows or clears the not-working banner, then enables controls from the
     * contact's online state, power and fan and work status.
     */
    void refreshUi(boolean isFirstRun) {
        titleBar.getIndicatorView().setVisibility(View.INVISIBLE);
        titleBar.setTitleVisibility(View.VISIBLE);
        if (!titleFixed) {
            titleBar.setTitle(ModeUtil.getTitle(device, context));
        }
        String robotNotWork = ModeUtil.getNotWorkMessage(device);
        if (!TextUtils.isEmpty(robotNotWork)) {
            robotNotWorkText.setText(robotNotWork);
            // The banner is shown only when neither the network-error view nor the banner itself
            // is already visible.
            if ((networkErrorView == null || networkErrorView.getVisibility() != View.VISIBLE) && deviceNetworkView.getVisibility() != View.VISIBLE) {
                networkErrorShown = true;
                ModeUtil.showView(deviceNetworkView, false);
            }
        } else if (networkErrorShown) {
            if (deviceNetworkView.getVisibility() == View.VISIBLE) {
                ModeUtil.hideView(deviceNetworkView);
                networkErrorShown = false;
            }
        }

        RobotStatus robotStatus = device.getmRobotStatus();
        // Without a status or contact the buttons keep their previous enabled state.
        if (robotStatus == null || device.getContact() == null)
            return;

        boolean enabled = device.getContact().getStatus() == RobotInfo.Contact.STATUS_ONLINE;
        setViewsEnabled(enabled, autoButton, spotButton, edgeButton, strongButton, stopButton, fanModeText, backButton, showCtrlButton);

        // At 40% power or less the strong-fan button is dimmed but still clickable; the check in
        // onClick refuses the command.
        fanStrongButton.setAlpha(robotStatus.getRobotPower() <= 40 ? 0.5f : 1f);
        if (enabled) {
            setPowerText(robotStatus.getRobotPower());//设置电量
            updateFanIcon(robotStatus.getRobotFanStatus()); //设置风速

            // 根据不同模式控制菜单状态
            updateButtonVisibility(robotStatus.getRobotStatus());
        } else {
            // Going offline also closes the direction-control panel.
            if (ctrlPanel.getVisibility() == View.VISIBLE)
                hideViewAnimated(ctrlPanel);
        }
    }

    /**
     * 根据风速设置风档图标
     *
     * @param robotFanStatus 风速状态
     */
    private void updateFanIcon(int robotFanStatus) {
        // The strong suction toggle sends normal while the fan runs strong, else strong.
        fanSpeedLevel = robotFanStatus == RobotCtrlCommand2.ROBOT_CTRL_SPEED_STRONG.code ? 1 : 0;
        // fanSpeedLevel is set before this check, so the strong toggle works even when the layout
        // has no fan text view.
        if (fanModeText == null)
            return;
        // Stop and sound-stop share the quiet icon; an unlisted code leaves the current icon
        // unchanged.
        if (robotFanStatus == RobotCtrlCommand2.ROBOT_CTRL_SPEED_STOP.code) {
            setTopDrawable(fanModeText, R.drawable.img_feng_quite);
        } else if (robotFanStatus == RobotCtrlCommand2.ROBOT_CTRL_SPEED_SOUND_STOP.code) {
            setTopDrawable(fanModeText, R.drawable.img_feng_quite);
        } else if (robotFanStatus == RobotCtrlCommand2.ROBOT_CTRL_SPEED_STRONG.code) {
            setTopDrawable(fanModeText, R.drawable.img_feng_strong);
        } else if (robotFanStatus == RobotCtrlCommand2.ROBOT_CTRL_SPEED_NORMAL.code) {
            setTopDrawable(fanModeText, R.drawable.img_feng_normel);
        }
    }


    @Override
    protected int getLayoutId() {
        // Reads the user right and contact id before the layout is inflated; unlike refreshUi,
        // this needs device.getContact() to be non-null.
        userRight = device.getUserRight();
        contactJid = device.getContact().getJID();
        return R.layout.a_simple_gyro_xs_x5;
    }


    @Override
    protected void bindViews() {
        gyroView = (GyroView) findViewById(R.id.gyro_gyroView);
        gyroMarkView = (GyroMarkView) findViewById(R.id.gyro_markView);
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);
        autoButton = (TextView) findViewById(R.id.gyro_txt_auto);
        spotButton = (TextView) findViewById(R.id.gyro_txt_spot);
        edgeButton = (TextView) findViewById(R.id.gyro_txt_edge);
        strongButton = (TextView) findViewById(R.id.sw_txt_strong);
        stopButton = (TextView) findViewById(R.id.gyro_txt_stop);
        fanModeText = (TextView) findViewById(R.id.sw_txt_fen_mode);
        backButton = (TextView) findViewById(R.id.gyro_txt_back);
        showCtrlButton = findViewById(R.id.gyro_showCtrl);
        zButton = (TextView) findViewById(R.id.gyro_txt_z);

        ctrlPanel = findViewById(R.id.gyro_parent_ctrl);
        ctrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);
        ctrlView.setIsNewVersion(true);

        startCleanButton = (TextView) findViewById(R.id.gyro_start_clean);
        stopCleanButton = (TextView) findViewById(R.id.gyro_stop_clean);

        moreButton = (TextView) findViewById(R.id.gyro_txt_more);

        moreView = findViewById(R.id.visual_rl_more);
        fanView = findViewById(R.id.visual_rl_fan);

        moreArrows = (ImageView) findViewById(R.id.more_view_arrows);
        fanArrows = (ImageView) findViewById(R.id.fan_view_arrows);

        fanCloseButton = (TextView) findViewById(R.id.view_fan_close);
        fanQuietButton = (TextView) findViewById(R.id.view_fan_quiet);
        fanStrongButton = (TextView) findViewById(R.id.view_fan_strong);
        fanNormalButton = (TextView) findViewById(R.id.view_fan_normal);
        buttonLayout = findViewById(R.id.gyro_ll_btn);
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        if (autoButton != null) {
            // The auto button shows the plan-clean text instead of its layout label.
            autoButton.setText(R.string.plan_clean);
        }
        deviceNetworkView = findViewById(R.id.device_network_view);
        robotNotWorkText = (TextView) findViewById(R.id.robot_not_work);
        networkErrorView = findViewById(R.id.network_error);

    }

    private MyScrollView scrollView;

    @Override
    protected void bindListeners() {

        autoButton.setOnClickListener(this);
        spotButton.setOnClickListener(this);
        edgeButton.setOnClickListener(this);
        if (stopButton != null) {
            stopButton.setOnClickListener(this);
        }
        backButton.setOnClickListener(this);
        if (zButton != null) {
            zButton.setOnClickListener(this);
        }

        // Same id as ctrlPanel. Registering a listener makes the panel clickable, so taps on its
        // background are consumed; onClick has no case for this id.
        View ctrlParent = findViewById(R.id.gyro_parent_ctrl);
        ctrlParent.setOnClickListener(this);
        showCtrlButton.setOnClickListener(this);
        View closeCtrl = findViewById(R.id.gyro_closeCtrl);
        closeCtrl.setOnClickListener(this);

        ctrlView.setOnAwsCtrlListener(new GyroStatusListener(this));

        if (strongButton != null)
            strongButton.setOnClickListener(this);

        if (moreButton != null)
            moreButton.setOnClickListener(this);

        if (startCleanButton != null)
            startCleanButton.setOnClickListener(this);

        if (stopCleanButton != null)
            stopCleanButton.setOnClickListener(this);

        if (fanModeText != null)
            fanModeText.setOnClickListener(this);

        if (fanCloseButton != null)
            fanCloseButton.setOnClickListener(this);

        if (fanQuietButton != null)
            fanQuietButton.setOnClickListener(this);

        if (fanStrongButton != null)
            fanStrongButton.setOnClickListener(this);

        if (fanNormalButton != null)
            fanNormalButton.setOnClickListener(this);

        if (scrollView != null)
            scrollView.setScrollViewListener(new ScrollHideListener(this));
    }

    @Override
    protected String getDeviceTitle() {
        return ModeUtil.getDeviceTitle(device.getThing_Name());
    }

    /**
     * Assumes a non-null status. When the path status equals the reported working status,
     * robotStatusTask is no longer rerun.
     */
    @Override
    protected void onStatusRefreshed() {
        RobotStatus status = device.getmRobotStatus();
        if (status.getRobotPathStatus() == device.getReported_working_status()) {
            handler.removeCallbacks(robotStatusTask);
        }
        refreshUi(false);
        updateGyroView();
    }

    /**
     * 更新地图
     */
    final void updateGyroView() {
        // Track drawing here applies only to the AWS robot in non-live mode; live mode draws
        // through parseMapData instead.
        if (!isAwsRobot) {
            return;
        }

        if (isLiveMode)
            return;

        GyroBean gyroBean = ModeUtil.getGyroBean(device);
        int pointNum = gyroMarkView.getPointNum();
        RobotStatus robotStatus = device.getmRobotStatus();
        gyroMarkView.drawTrack(gyroBean, needsInitialFit, robotStatus.getRobotPathStatus());
        // The point count read before drawTrack decides the fit: going from 0 to 35 points fits
        // the whole map, while going from 35 to 40 does not.
        if (pointNum <= 0 && gyroBean.getPointNum() > 0) // 在首次更新地图后适配完整地图
        {
            fitMapToView();
        }
        setCleanTimeText(device.getCleanTime());
    }

    private void sendCommandAsync(final String cmd) {
        // Unlike sendModeCommand, this does not touch the title indicator or requestCount.
        RequestManager.execute(new ControlRobotCallback(this, cmd));
    }

    /**
     * 显示更多布局
     */
    private void showMorePanel() {
        // Switching popups hides the fan panel at once so only one is open.
        if (fanView.getVisibility() == View.VISIBLE) {
            fanView.setVisibility(View.INVISIBLE);
        }
        showViewAnimated(moreView);
    }

    /**
     * 显示风速布局
     */
    private void showFanPanel() {
        // Mirror of showMorePanel: the more panel closes without a fade before the fan panel fades
        // in.
        if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.INVISIBLE);
        }
        showViewAnimated(fanView);
    }

    /**
     * 重新请求状态
     */
    public void refreshStatusAsync() {
        // The callback receives requestCount as it stands when the request is made.
        RequestManager.execute(new RobotInfoCallback(this, requestCount));
    }

    /**
     * 请求失败：恢复标题并提示
     *
     * @param message 提示信息
     */
    void showRequestError(String message) {
        // Balances the increment made when the request started; the title returns after 3000 ms,
        // and the toast and refresh happen only while active.
        requestCount--;
        scheduleAutoHide(true);
        if (isActive) {
            ToastUtils.show(context, message);
            refreshUi(false);
        }
    }

    /**
     * 解析数据
     *
     * @param json 返回的json
     */
    private void parseMapData(String json) {
        // Protocol version "1.0" selects FlowMapData, and any other value, null included, selects
        // ProMapData. Any parse or set failure is printed and swallowed, leaving the previous map,
        // time and area.
        try {
            Gson gson = GsonHolder.get();
            String device2AppProtoVersion = device.getDevice_2_app_proto_version();
            boolean is10 = "1.0".equalsIgnoreCase(device2AppProtoVersion);
            if (is10) {
                FlowMapData flowMapData = gson.fromJson(json, FlowMapData.class);
                gyroMarkView.setData(flowMapData);
                setCleanTimeText(flowMapData.getClean_time_s());
                cleanArea = flowMapData.getClean_area_m2();
            } else {
                ProMapData mapData = gson.fromJson(json, ProMapData.class);
                setCleanTimeText(mapData.getClean_time_s());
                gyroMarkView.setData(mapData);
                cleanArea = mapData.getClean_area_m2();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置清洁时间
     *
     * @param seconds 秒
     */
    private void setCleanTimeText(int seconds) {
        // Integer division drops seconds: 3725 s gives 62 minutes, then 1 hour 2 minutes; 3599 s
        // gives 59 minutes; 59 s gives 0 minutes.
        int minutes = seconds / 60;
        if (seconds >= 3600) { // 1小时
            int hours = minutes / 60;
            minutes = minutes % 60;
            timeText.setText(getString(R.string.gyro_time2, hours, minutes));
        } else {
            timeText.setText(getString(R.string.gyro_time, minutes));
        }

    }

    /**
     * Replaces any pending autoHideTask, so only the latest schedule runs, either after 3000 ms or
     * at once.
     */
    private void scheduleAutoHide(boolean isDelayed) {
        if (isActive) {
            handler.removeCallbacks(autoHideTask);
            handler.postDelayed(autoHideTask, isDelayed ? 3000 : 0);
        }
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    /**
     * 设置电量
     */
    private void setPowerText(int power) {
        powerText.setText(getString(R.string.percent_d, power));
    }

    @Override
    protected String getModelCode() {
        return MapTypeKeys.ywEsKey;
    }

    @Override
    protected void onDataReceived(String data) {
        parseMapData(data);
    }

    /**
     * 隐藏布局带动画
     *
     * @param v view
     */
    private void hideViewAnimated(final View v) {
        // Sets the view INVISIBLE at once while the 300 ms fade plays, then posts
        // animationThrottle after 400 ms.
        if (v == null)
            return;
        if (animationThrottle.isBusy()) {
            return;
        }
        Animation animation = new AlphaAnimation(1,0);
        animation.setDuration(300);
        v.setAnimation(animation);
        v.setVisibility(View.INVISIBLE);
        v.postDelayed(animationThrottle, animation.getDuration() + 100);
    }

    /**
     * 展示布局带动画
     *
     * @param v view
     */
    private void showViewAnimated(View v) {
        // Same sequence as hideViewAnimated, fading from 0 to 1 and setting the view VISIBLE.
        if (v == null) {
            return;
        }
        if (animationThrottle.isBusy())
            return;
        Animation animation = new AlphaAnimation(0,1);
        animation.setDuration(300);
        v.setAnimation(animation);
        v.setVisibility(View.VISIBLE);
        v.postDelayed(animationThrottle, animation.getDuration() + 100);
    }

    @Override
    protected void initMapView() {
        // Sets the mode flags and builds mapSaver first, because later steps such as refreshUi and
        // map updates depend on them.
        isLiveMode = mapMode != MapActivity.MapMode.shadow;
        mapSaver = new ContourBuilder(this, areaHandler);
        isAwsRobot = device.getIsAwsRobot();
        ScreenUtils.ScreenInsets screenInsets = statusBar.getInsets();
        statusBar.setTintColor(R.color.colorPrimaryDarkTrans);
        statusBar.setDarkText(false);

        View contentView = findViewById(android.R.id.content);
        if (contentView != null)
            contentView.setPadding(0, 0, screenInsets.getRightInset(), screenInsets.getBottomInset());
        titleBar.setTopInset(screenInsets.getTopInset(), R.color.colorPrimaryTrans);
        titleBar.setBackBtn(R.string.back);
        titleBar.setRightBtn(R.drawable.setting_btn, new DetailClickListener(this));// 右上角设置按钮
        titleBar.setBackBtnImg(R.drawable.img_title_back2);
        photoAttacher = gyroView.getAttacher();
        // The listener is removed before resetMatrix so the reset is not reported, then a
        // MapMatrixListener tying the attacher to gyroMarkView is attached.
        photoAttacher.setOnMatrixChangeListener(null);
        photoAttacher.resetMatrix();
        photoAttacher.setOnMatrixChangeListener(new MapMatrixListener(photoAttacher, gyroMarkView));

        float minScale = computeMinScale();
        // With the maximum scale fixed at 8, matrixListener always sets a point radius of 8 / 8 =
        // 1.
        photoAttacher.setScaleLevels(minScale, 2.0f, 8.0f); // 设置伸缩比例和范围
        photoAttacher.setOnDisplayMatrixChangeListener(gyroMarkView);
        photoAttacher.setOnScaleChangeListener(matrixListener);
        gyroMarkView.setIfDrawBorder(true); // 是否绘制地图边框
        gyroMarkView.setMapBuildListener(this);

        gyroView.setAttacher(photoAttacher);
        gyroView.getViewTreeObserver().addOnPreDrawListener(new CenterPreDrawListener(this));

        areaText.setText(getString(R.string.gyro_area, "0.0")); // 默认清扫面积
        timeText.setText(getString(R.string.gyro_time, 0));

        // The controls are refreshed before bindDevice starts delivering data.
        refreshUi(true);
        titleBar.post(postLayoutTask);
        bindDevice(device);
    }

    @Override
    public void onBuildUpdate(RectF rectF, int pointCount) {
        // The first build always fits the map, whatever the mode.
        if (needsInitialFit) // 首次绘制地图完成
        {
            fitMapToView();
            needsInitialFit = false;
        }
        if (isLiveMode) {
            // Refits only when the bounds equal those saved by the last fit; changed bounds keep
            // the user's current zoom.
            if (mapRect != null && mapRect.equals(rectF))
                fitMapToView(); // 在地图无变化，而数据更新后重新适配
            updateAreaText(cleanArea, pointCount);
        } else {
            if (!mapRequested) {
                exportMapBitmap();
            }
        }
    }

    /**
     * 根据当前工作状态切换开始/停止按钮
     *
     * @param mode 工作状态
     */
    private void updateButtonVisibility(int mode) {
        // While cleaning or heading to the charger only the stop button shows; in every other
        // state only the start button shows.
        if (ModeUtil.isCleaning(mode) || mode == RobotCtrlCommand2.ROBOT_WORK_STATUS_GO_CHARGE.code) {  //清扫，或者回充座
            if (stopCleanButton != null)
                stopCleanButton.setVisibility(View.VISIBLE);
            if (startCleanButton != null)
                startCleanButton.setVisibility(View.INVISIBLE);

        } else {
            if (startCleanButton != null)
                startCleanButton.setVisibility(View.VISIBLE);
            if (stopCleanButton != null)
                stopCleanButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps stop to 1, strong to 2 and every other code to 0.
     */
    private int fanSpeedToLevel(int robotFanStatus) {
        if (RobotCtrlCommand2.ROBOT_CTRL_SPEED_STOP.code == robotFanStatus)
            return 1;

        if (RobotCtrlCommand2.ROBOT_CTRL_SPEED_STRONG.code == robotFanStatus)
            return 2;
        return 0;
    }

    /**
     * 设置顶部图片
     *
     * @param textView 要设置的TextView
     * @param res      资源图片地址
     */
    private void setTopDrawable(TextView textView, int res) {
        if (textView == null)
            return;
        // setCompoundDrawables draws with the drawable's existing bounds, which is why they are
        // set from its minimum size first.
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 必须设置图片大小，否则不显示
        textView.setCompoundDrawables(null, drawable, null, null); // 设置在顶部
    }

    private void sendParams(final HashMap<String, Object> params) {
        RequestManager.execute(new ControlRobotMapCallback(this, new HashMap<>(params)));
    }

    /**
     * Null views are logged and skipped; disabled views are drawn at half opacity.
     */
    private void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view == null) {
                Logger.d("有View为null", "----");
                continue;
            }
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /**
     * 根据RobotCtrlCommand2发送命令
     *
     * @param command RobotCtrlCommand2 枚举
     */
    private void sendModeCommand(final RobotCtrlCommand2 command) {
        // Shows the loading indicator and counts the request before the command task runs.
        resetTitleView();

        RequestManager.execute(new RobotCommandTask(this, command));
    }

    /**
     * Shared by ctrlTask and hideFanTask; onDestroy clears it.
     */
    Handler delayHandler = new Handler();

    private final Runnable ctrlTask = new StopCtrlRunnable(this);

    /** Sends the pad's last command now, or again shortly while the pad is held. */
    void postCtrlCommand(boolean repeat) {
        // Removing first keeps at most one ctrlTask queued; a repeat waits 500 ms, otherwise the
        // task runs at once.
        delayHandler.removeCallbacks(ctrlTask);
        delayHandler.postDelayed(ctrlTask, repeat ? 500 : 0);
    }

    /**
     * 延时收起
     *
     * @param isDelayed 是否延时收取
     */
    private void scheduleFanHide(boolean isDelayed) {
        // Clears every task on delayHandler, including a pending ctrlTask, before posting
        // hideFanTask after 2000 ms or at once.
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(hideFanTask, isDelayed ? 2000 : 0);
    }

    /**
     * A positive server area is shown as a whole number. Otherwise the cell count times 0.0256 is
     * formatted by ModeUtil, so 100 cells give 2.56 before formatting. While paused, a nonzero
     * local value is kept.
     */
    private void updateAreaText(int serverArea, int cellCount) {
        if (serverArea > 0) {
            areaText.setText(getString(R.string.gyro_area, String.valueOf(serverArea)));
        } else {
            if (device.getmRobotStatus() != null) {
                if (ModeUtil.isPaused(device.getmRobotStatus().getRobotStatus())) {
                    if (areaValue != 0)
                        return;
                }
            }
            areaValue = ModeUtil.formatArea(this, cellCount * 0.0256);
            areaText.setText(getString(R.string.gyro_area, String.valueOf(areaValue)));
        }
    }

    public void onMapBuildFinish() {

    }

    /**
     * A failed build changes nothing, so mapRequested and the current view stay as they were.
     */
    @Override
    public void onBuildFailed() {

    }

    public void onMapBuildProgress() {

    }
}
