/*
 * One shared instance, driven by the static setEnabled. start drops the AWS clients and the MQTT
 * connection so the synchronized getters rebuild them lazily for the new identity, and starts one
 * daemon thread that runs loadRobots every five seconds. stop ends that thread, drops the clients
 * and empties RobotRepository. loadRobots lists the things, subscribes to their shadow topics once
 * MQTT is connected, and reads each shadow. Shadow reads and MQTT messages both go through update,
 * which posts only when the robot's serialized form changed. Each time the manager connects, its
 * status callback redoes every subscription, both the robots' and the listened topics.
 */
package robot.cloud;

import android.os.Handler;
import android.os.Looper;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.lambda.QueryAllThingResult;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common.GsonHolder;
import app.common.Logger;
import app.common.ModeUtil;
import app.common.PreferenceStore;
import app.core.base.auth.identity.IdentityManager;
import app.robot.base.data.RobotRepository;
import app.task.TaskExecutor;
import de.greenrobot.event.EventBus;

/**
 * Follows the signed-in user's robots in the cloud. It holds the AWS clients of the user's
 * identity and region (IoT data for shadows, IoT for things, MQTT, the Lambda invoker), loads the
 * user's robots into RobotRepository, reads their shadows, and posts EventBean 8109 (the robot's
 * RobotInfo) when a robot's state changes and 8121 ({"Thing_Name", "Upgrade_Result"}) when an
 * upgrade ends. While a user is signed in the list and the shadows are read again every few
 * seconds, and the MQTT manager, connected with the identity's credentials, hears each listed
 * robot's shadow updates as they happen.
 */
public class RobotStatusSync {
    private static final String TAG = "RobotStatusSync";
    /**
     * Both the first delay and the gap between the end of one load and the start of the next, as
     * scheduleWithFixedDelay uses it.
     */
    private static final long REFRESH_SECONDS = 5;
    private static final RobotStatusSync INSTANCE = new RobotStatusSync();

    /**
     * Static and volatile because it is written from setEnabled and read on other threads. It
     * gates only sync and syncStatus; the refresher runs on its own schedule.
     */
    private static volatile boolean loggedIn;

    /**
     * Lets post hand events to the main thread whatever thread found them.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private AWSIotDataClient iotDataClient;
    private AWSIotClient iotClient;
    private AWSIotMqttManager mqttManager;
    /**
     * Written in the status callback under the instance lock and read in subscribe without it,
     * hence volatile.
     */
    private volatile boolean mqttConnected;
    /**
     * Thing names with a live shadow subscription on the current connection. add returns false for
     * a name already present, so each robot is subscribed once per connection.
     */
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    /** Other topics a screen listens to, heard from each connection on. */
    private final Map<String, AWSIotMqttNewMessageCallback> listened = new ConcurrentHashMap<>();
    private LambdaInvokerFactory lambdaFactory;
    private ScheduledExecutorService refresher;

    public static RobotStatusSync getInstance() {
        return INSTANCE;
    }

    /** A user signed in (true) or out (false): the robots are followed, or left with their data. */
    public static void setEnabled(boolean enabled) {
        // The flag is set before start or stop, so sync calls made during the switch see the new
        // state.
        loggedIn = enabled;
        if (enabled) {
            INSTANCE.start();
        } else {
            INSTANCE.stop();
        }
    }

    public static void setLoginState(boolean state) {
        setEnabled(state);
    }

    /** Loads the robot list and their states again, in the background. */
    public static void sync() {
        if (loggedIn) {
            // Runs on TaskExecutor, not the refresher thread, so it can overlap a scheduled load.
            // update locks each robot against that overlap.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    INSTANCE.loadRobots();
                }
            });
        }
    }

    /** Reads the listed robots' states again, in the background. */
    public static void syncStatus() {
        if (loggedIn) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    INSTANCE.refreshStatus();
                }
            });
        }
    }

    private synchronized void start() {
        // The clients are made anew for the identity that signed in.
        iotDataClient = null;
        // Cleared so the getters build new clients with the credentials and region of the identity
        // now signed in.
        iotClient = null;
        disconnect();
        lambdaFactory = null;
        // Only one refresher exists, so a repeated start keeps the running schedule. The first
        // load comes after five seconds, not at once.
        if (refresher == null) {
            refresher = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, TAG);
                // A daemon thread does not keep the process from exiting.
                thread.setDaemon(true);
                return thread;
            });
            refresher.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    loadRobots();
                }
            }, REFRESH_SECONDS, REFRESH_SECONDS, TimeUnit.SECONDS);
        }
    }

    private synchronized void stop() {
        if (refresher != null) {
            // shutdownNow also interrupts a load that is running.
            refresher.shutdownNow();
            refresher = null;
        }
        iotDataClient = null;
        iotClient = null;
        disconnect();
        lambdaFactory = null;
        RobotRepository.getInstance().clear();
    }

    /** Fetches the user's robots from the cloud into RobotRepository and reads their states. */
    public ResponseBean<QueryAllThingResult> loadRobots() {
        // Unlike sync, this does not check the logged-in flag.
        ResponseBean<QueryAllThingResult> result = RobotCloudService.queryAllThings();
        if (result.isSuccess()) {
            RobotRepository.getInstance().setThings(result.getObject().getThing_Array());
            // The first call creates the manager and starts connecting. subscribe returns at once
            // until the connection is up, and the connection callback subscribes the listed robots
            // then.
            subscribe(getMqttManager());
            refreshStatus();
        }
        return result;
    }

    /** Reads each listed robot's shadow; a changed robot is posted (8109), an ended upgrade too (8121). */
    public void refreshStatus() {
        for (final RobotInfo robot : RobotRepository.getInstance().getListed()) {
            // The data client is fetched per robot, so a client rebuilt by start is picked up on
            // the next read.
            update(robot, () -> RobotCloudService.queryRobotInfo(robot.getThing_Name(), getIotDataClient()).isSuccess());
        }
    }

    /** Runs a state update of the robot; a changed robot is posted (8109), an ended upgrade too (8121). */
    private void update(RobotInfo robot, BooleanSupplier update) {
        // Holding the robot's lock keeps the snapshot, the update and the comparison together
        // against the refresher and the MQTT callback working on the same object.
        synchronized (robot) {
            // Change is found by comparing Gson strings. A supplier that returns true without
            // altering the robot posts nothing.
            String before = GsonHolder.getGson().toJson(robot);
            boolean wasUpgrading = ModeUtil.isUpgrading(robot);
            // A failed read and an unchanged robot both end here without an event.
            if (!update.getAsBoolean() || before.equals(GsonHolder.getGson().toJson(robot))) {
                return;
            }
            post(new EventBean(8109, robot));
            // The 8121 event fires only on the step from upgrading to not upgrading.
            if (wasUpgrading && !ModeUtil.isUpgrading(robot)) {
                try {
                    JSONObject result = new JSONObject().put("Thing_Name", robot.getThing_Name())
                            .put("Upgrade_Result", robot.getUpgrade_result());
                    post(new EventBean(8121, result.toString()));
                } catch (org.json.JSONException e) {
                    Logger.e(TAG, "Upgrade result not posted.", e);
                }
            }
        }
    }

    /** Subscribes to the shadow updates of each listed robot not yet heard, once the manager is connected. */
    private void subscribe(AWSIotMqttManager manager) {
        // Before a connection nothing is subscribed. The connection callback calls this again once
        // it connects.
        if (!mqttConnected) {
            return;
        }
        for (RobotInfo robot : RobotRepository.getInstance().getListed()) {
            String thingName = robot.getThing_Name();
            // A false add means this name is already subscribed on the current connection.
            if (subscribed.add(thingName)) {
                try {
                    manager.subscribeToTopic(shadowTopic(thingName), AWSIotMqttQos.QOS0, shadowCallback);
                } catch (AmazonClientException e) {
                    // Removed again so the next subscribe call retries this name.
                    subscribed.remove(thingName);
                    Logger.e(TAG, "Not subscribed to " + thingName, e);
                }
            }
        }
    }

    /** A shadow's update documents: the robot takes the current state as a read of its shadow does. */
    private final AWSIotMqttNewMessageCallback shadowCallback = new AWSIotMqttNewMessageCallback() {
        @Override
        public void onMessageArrived(String topic, byte[] data) {
            // "$aws/things/NAME/shadow/update/documents" splits on "/" into ["$aws", "things",
            // NAME, ...], so index 2 is the thing name. A robot no longer listed is ignored.
            RobotInfo robot = RobotRepository.getInstance().getRobotInfo(topic.split("/")[2]);
            if (robot == null) {
                return;
            }
            update(robot, () -> {
                try {
                    // current.state.reported must be present; if it is missing, a JSONException
                    // makes the supplier return false, and nothing is posted.
                    JSONObject state = new JSONObject(new String(data, StandardCharsets.UTF_8))
                            .getJSONObject("current").getJSONObject("state");
                    ModeUtil.applyReported(robot, state.getJSONObject("reported"));
                    // desired is optional and is applied only when present.
                    JSONObject desired = state.optJSONObject("desired");
                    if (desired != null) {
                        ModeUtil.applyDesired(robot, desired);
                    }
                    return true;
                } catch (org.json.JSONException e) {
                    Logger.e(TAG, "Shadow update not read: " + topic, e);
                    return false;
                }
            });
        }
    };

    private void post(final EventBean event) {
        // EventBus subscribers therefore receive these events on the main thread.
        main.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    /** Hears the topic from now on (once the manager is connected), until unlisten. */
    public synchronized void listen(String topic, AWSIotMqttNewMessageCallback callback) {
        // Stored first, so every later connection subscribes it again. getMqttManager also starts
        // a connection if there is none.
        listened.put(topic, callback);
        AWSIotMqttManager manager = getMqttManager();
        if (mqttConnected) {
            listenTo(manager, topic, callback);
        }
    }

    public synchronized void unlisten(String topic) {
        // When not connected the topic is only forgotten, so the next connection does not
        // subscribe it.
        if (listened.remove(topic) != null && mqttManager != null && mqttConnected) {
            mqttManager.unsubscribeTopic(topic);
        }
    }

    private void listenTo(AWSIotMqttManager manager, String topic, AWSIotMqttNewMessageCallback callback) {
        try {
            manager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, callback);
        } catch (AmazonClientException e) {
            Logger.e(TAG, "Not subscribed to " + topic, e);
        }
    }

    public synchronized void unsubscribe(String thingName) {
        // If the robot is still listed, the next subscribe call subscribes it again.
        if (mqttManager != null && subscribed.remove(thingName)) {
            mqttManager.unsubscribeTopic(shadowTopic(thingName));
        }
    }

    static String shadowTopic(String thingName) {
        // For example, "robot1" gives "$aws/things/robot1/shadow/update/documents".
        return "$aws/things/" + thingName + "/shadow/update/documents";
    }

    /** This phone's id towards the robots and the MQTT broker, made once. */
    public String getDeviceId() {
        // Stored under device_id. The first call stores a random UUID and later calls return it,
        // so the MQTT client id stays the same across stop and start.
        String id = PreferenceStore.getInstance().getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceStore.getInstance().putString("device_id", id);
        }
        return id;
    }

    private static AWSCredentialsProvider credentials() {
        return IdentityManager.getDefault().getCredentialsProvider();
    }

    /** The region of the signed-in identity. */
    private static String region() {
        String region = PreferenceStore.getInstance().getIdentityInfo().getRegion();
        // A missing or empty region falls back to us-east-1.
        return region == null || region.isEmpty() ? Regions.US_EAST_1.getName() : region;
    }

    public synchronized AWSIotDataClient getIotDataClient() {
        if (iotDataClient == null) {
            iotDataClient = new AWSIotDataClient(credentials());
            String base = Endpoints.getLocalBase();
            // A local base, when set, replaces the regional IoT endpoint.
            iotDataClient.setEndpoint(base != null ? base : "https://" + Endpoints.getIotEndpoint(region()));
        }
        return iotDataClient;
    }

    public synchronized AWSIotClient getIotClient() {
        if (iotClient == null) {
            iotClient = new AWSIotClient(credentials());
            // Regions.fromName throws IllegalArgumentException for a name it does not know.
            iotClient.setRegion(Region.getRegion(Regions.fromName(region())));
            if (Endpoints.getLocalBase() != null) {
                iotClient.setEndpoint(Endpoints.getLocalBase());
            }
        }
        return iotClient;
    }

    /** The MQTT manager of the signed-in identity, connecting (over TLS WebSocket) from its first use. */
    public synchronized AWSIotMqttManager getMqttManager() {
        if (mqttManager == null) {
            final AWSIotMqttManager manager = new AWSIotMqttManager(getDeviceId(), Endpoints.getIotEndpoint(region()));
            // Stored before connect so the status callback's identity check sees this manager as
            // the current one.
            mqttManager = manager;
            manager.connect(credentials(), new AWSIotMqttClientStatusCallback() {
                @Override
                public void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable) {
                    Logger.d(TAG, "MQTT " + status + (throwable == null ? "" : ": " + throwable));
                    synchronized (RobotStatusSync.this) {
                        // A callback from a manager already replaced through disconnect is
                        // ignored, so an old connection cannot change mqttConnected.
                        if (manager != mqttManager) {
                            return;
                        }
                        // Every status other than Connected counts as disconnected, including the
                        // states while reconnecting.
                        mqttConnected = status == AWSIotMqttClientStatus.Connected;
                        if (mqttConnected) {
                            // Subscriptions are made again on each connection.
                            subscribed.clear();
                            // subscribe skips names already in the set, so the set is cleared just
                            // before; without that, a reconnection would leave every robot
                            // unsubscribed.
                            subscribe(manager);
                            listened.forEach((topic, callback) -> listenTo(manager, topic, callback));
                        }
                    }
                }
            });
        }
        return mqttManager;
    }

    private synchronized void disconnect() {
        if (mqttManager != null) {
            mqttManager.disconnect();
        }
        mqttManager = null;
        // Reset together with the set, so the next manager starts with no connection and no
        // subscriptions.
        mqttConnected = false;
        subscribed.clear();
    }

    public synchronized LambdaInvokerFactory getLambdaFactory() {
        if (lambdaFactory == null) {
            // Built with the application context and the identity's region and credentials, and
            // kept until start or stop clears it.
            lambdaFactory = new LambdaInvokerFactory(TApplication.getContext(), Regions.fromName(region()), credentials());
        }
        return lambdaFactory;
    }
}
