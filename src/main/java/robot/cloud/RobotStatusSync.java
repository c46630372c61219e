package robot.cloud;

import android.os.Handler;
import android.os.Looper;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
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

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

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
 * seconds.
 */
public class RobotStatusSync {
    private static final String TAG = "RobotStatusSync";
    private static final long REFRESH_SECONDS = 5;
    private static final RobotStatusSync INSTANCE = new RobotStatusSync();

    private static volatile boolean loggedIn;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AWSIotDataClient iotDataClient;
    private AWSIotClient iotClient;
    private AWSIotMqttManager mqttManager;
    private LambdaInvokerFactory lambdaFactory;
    private ScheduledExecutorService refresher;

    public static RobotStatusSync getInstance() {
        return INSTANCE;
    }

    /** A user signed in (true) or out (false): the robots are followed, or left with their data. */
    public static void setEnabled(boolean enabled) {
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
        iotClient = null;
        mqttManager = null;
        lambdaFactory = null;
        if (refresher == null) {
            refresher = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, TAG);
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
            refresher.shutdownNow();
            refresher = null;
        }
        iotDataClient = null;
        iotClient = null;
        mqttManager = null;
        lambdaFactory = null;
        RobotRepository.getInstance().clear();
    }

    /** Fetches the user's robots from the cloud into RobotRepository and reads their states. */
    public ResponseBean<QueryAllThingResult> loadRobots() {
        ResponseBean<QueryAllThingResult> result = RobotCloudService.queryAllThings();
        if (result.isSuccess()) {
            RobotRepository.getInstance().setThings(result.getObject().getThing_Array());
            refreshStatus();
        }
        return result;
    }

    /** Reads each listed robot's shadow; a changed robot is posted (8109), an ended upgrade too (8121). */
    public void refreshStatus() {
        for (RobotInfo robot : RobotRepository.getInstance().getRobots()) {
            String before = GsonHolder.getGson().toJson(robot);
            boolean wasUpgrading = ModeUtil.isUpgrading(robot);
            if (!RobotCloudService.queryRobotInfo(robot.getThing_Name(), getIotDataClient()).isSuccess()
                    || before.equals(GsonHolder.getGson().toJson(robot))) {
                continue;
            }
            post(new EventBean(8109, robot));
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

    private void post(final EventBean event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    public void unsubscribe(String thingName) {
        if (mqttManager != null) {
            mqttManager.unsubscribeTopic(shadowTopic(thingName));
        }
    }

    static String shadowTopic(String thingName) {
        return "$aws/things/" + thingName + "/shadow/update/documents";
    }

    /** This phone's id towards the robots and the MQTT broker, made once. */
    public String getDeviceId() {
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
        return region == null || region.isEmpty() ? Regions.US_EAST_1.getName() : region;
    }

    public synchronized AWSIotDataClient getIotDataClient() {
        if (iotDataClient == null) {
            iotDataClient = new AWSIotDataClient(credentials());
            String base = Endpoints.getLocalBase();
            iotDataClient.setEndpoint(base != null ? base : "https://" + Endpoints.getIotEndpoint(region()));
        }
        return iotDataClient;
    }

    public synchronized AWSIotClient getIotClient() {
        if (iotClient == null) {
            iotClient = new AWSIotClient(credentials());
            iotClient.setRegion(Region.getRegion(Regions.fromName(region())));
            if (Endpoints.getLocalBase() != null) {
                iotClient.setEndpoint(Endpoints.getLocalBase());
            }
        }
        return iotClient;
    }

    public synchronized AWSIotMqttManager getMqttManager() {
        if (mqttManager == null) {
            mqttManager = new AWSIotMqttManager(getDeviceId(), Endpoints.getIotEndpoint(region()));
        }
        return mqttManager;
    }

    public synchronized LambdaInvokerFactory getLambdaFactory() {
        if (lambdaFactory == null) {
            lambdaFactory = new LambdaInvokerFactory(TApplication.getContext(), Regions.fromName(region()), credentials());
        }
        return lambdaFactory;
    }
}
