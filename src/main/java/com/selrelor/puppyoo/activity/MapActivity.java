/*
 * Each robot screen gets its robot from the intent and picks a map mode before the base start-up
 * runs. bindDevice reads the robot's state on a worker thread and posts the result through
 * mapHandler to the main thread. In live mode, bindDevice also subscribes to the robot's map topic
 * and keeps requesting a map every few seconds until the first message arrives. State events for
 * the same thing name replace device. onDestroy clears every posted task and drops the live
 * subscription. Subclasses supply the title, the model code, the map view set-up and the handlers
 * for state and map updates.
 */
package com.selrelor.puppyoo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.RobotInfo;

import java.nio.charset.StandardCharsets;

import app.common.PlaceManager;
import app.task.TaskExecutor;
import robot.cloud.RobotCloudService;
import robot.cloud.RobotStatusSync;

/**
 * The base of a robot's screen with its map. The robot comes under "intent_bean". Its state is
 * read from its shadow and follows the state events (8109); its map comes either from that state
 * (a track in the shadow) or, for a robot that streams maps (it names its device-to-app protocol),
 * as the map messages it publishes to the app, which the screen asks it for.
 */
public abstract class MapActivity extends BaseActivity {
    /** Where a robot's map comes from: its shadow's track, or the map messages it streams. */
    public enum MapMode {
        shadow, live
    }

    /** The robot streams its map messages to the app on this topic (followed by its thing name). */
    public static final String MAP_TOPIC = "sample_vendor/notify/device_2_app/";
    /**
     * Delay between map requests while no map message has arrived.
     */
    private static final long MAP_REQUEST_MS = 3000;

    public RobotInfo device;
    protected MapMode mapMode;
    /** Between resume and pause. */
    public boolean isActive;
    protected boolean skipResume;
    private final Handler mapHandler = new Handler();
    /**
     * Written and read only in tasks run through mapHandler, so it needs no locking.
     */
    private boolean mapHeard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        device = getIntent().getParcelableExtra("intent_bean");
        // Example: an empty or null proto version gives shadow. Any text, such as "1", gives live.
        mapMode = TextUtils.isEmpty(device.getDevice_2_app_proto_version()) ? MapMode.shadow : MapMode.live;
        // device and mapMode are set before super.onCreate, because setupPage and initMapView run
        // inside it and read them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupPage() {
        titleBar.setTitle(getDeviceTitle());
    }

    @Override
    public void onPostInit() {
        initMapView();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops pending map requests and any posted state or map results, so none run after the
        // screen is destroyed.
        mapHandler.removeCallbacksAndMessages(null);
        // Only live mode subscribed, so only live mode unsubscribes from the same topic string.
        if (device != null && mapMode == MapMode.live) {
            RobotStatusSync.getInstance().unlisten(MAP_TOPIC + device.getThing_Name());
        }
        super.onDestroy();
    }

    /** A state event of this robot: it is the robot's state now. */
    @Override
    public void onEventMainThread(EventBean bean) {
        // Thing names are compared ignoring case. Events for other robots are ignored. getObj must
        // hold a RobotInfo for event 8109.
        if (bean.getWhat() == 8109 && device.getThing_Name().equalsIgnoreCase(((RobotInfo) bean.getObj()).getThing_Name())) {
            device = (RobotInfo) bean.getObj();
            onStatusRefreshed();
        }
    }

    /** Shows this robot: its state is read now, and a streamed map is asked for until the first one comes. */
    protected void bindDevice(final RobotInfo robot) {
        device = robot;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The network read runs off the main thread. Its result is posted back through
                // mapHandler.
                final ResponseBean<RobotInfo> state = RobotCloudService.queryRobotInfo(robot.getThing_Name(),
                        RobotStatusSync.getInstance().getIotDataClient());
                mapHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed read leaves device as it was, and nothing is updated once the
                        // screen is destroyed.
                        if (state.isSuccess() && !destroyed) {
                            device = state.getObject();
                            onStatusRefreshed();
                        }
                    }
                });
            }
        });
        // In shadow mode the map comes with the state, so there is no subscription and no request
        // loop.
        if (mapMode != MapMode.live) {
            return;
        }
        RobotStatusSync.getInstance().listen(MAP_TOPIC + robot.getThing_Name(), new AWSIotMqttNewMessageCallback() {
            @Override
            public void onMessageArrived(String topic, byte[] data) {
                // Decoded as UTF-8 on the MQTT callback thread, then handed to the main thread.
                final String json = new String(data, StandardCharsets.UTF_8);
                mapHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            // Set before the subclass handles the message, so the next run of
                            // mapRequest stops the loop.
                            mapHeard = true;
                            onDataReceived(json);
                        }
                    }
                });
            }
        });
        // The first request is posted to the main thread and runs as soon as it is reached.
        mapHandler.post(mapRequest);
    }

    /**
     * Built when the object is created, so it already exists when bindDevice posts it.
     */
    private final Runnable mapRequest = new Runnable() {
        @Override
        public void run() {
            // Stops repeating after the first map message or once the screen is destroyed. It does
            // not reschedule itself.
            if (mapHeard || destroyed) {
                return;
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The robot's own sub_type is used when it is non-empty. Otherwise the
                    // screen's model code is used.
                    String model = TextUtils.isEmpty(device.getSub_type()) ? getModelCode() : device.getSub_type();
                    RobotCloudService.sendMapRequest(model, device.getThing_Name(), PlaceManager.getFullAccount());
                }
            });
            // Example: with no message heard, requests go out at about 0, 3000 and 6000 ms, until
            // one arrives.
            mapHandler.postDelayed(this, MAP_REQUEST_MS);
        }
    };

    /** The robot's name for the title. */
    protected abstract String getDeviceTitle();

    /** The robot's state was read again (device holds it). */
    protected abstract void onStatusRefreshed();

    /** The model of the robots this screen is for. */
    protected abstract String getModelCode();

    /** A map message of the robot (JSON), on the main thread. */
    protected abstract void onDataReceived(String data);

    /** Sets up the map and its controls once the views and their listeners are in place. */
    protected abstract void initMapView();
}
