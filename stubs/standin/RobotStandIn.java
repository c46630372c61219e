package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.puppyoo.configs.Endpoints;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the robots (devices) and the vendor's robot server that relays commands to them by
 * JID (POST .../wifirobot/sys/json/dataPost {To_JID, Command}). A robot, once powered on for a
 * user, registers itself at the register URL it was given (a thing of that user, with its
 * shadow), then reports its state in its shadow (connected, working_status, battery_level,
 * switches), applies what the app asks for in the shadow's desired state, and sends a message
 * when its battery runs low. The dock command sends it home: it returns, then charges.
 */
public final class RobotStandIn implements CloudStandIn.Part {
    private static final String DATA_POST = "/robot.vendor.example/wifirobot/sys/json/dataPost";
    /** RobotCtrlCommand2.ROBOT_CTRL_CLEAN_CHARGE: go back to the dock. */
    private static final int CLEAN_CHARGE = 6;
    /** The message type of "battery low" (the app offers to send the robot home). */
    static final int LOW_BATTERY = 5;
    private static final int LOW = 20;

    private final Map<String, Robot> robots = new ConcurrentHashMap<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "robot-standin");
        thread.setDaemon(true);
        return thread;
    });

    RobotStandIn(IotPart iot) {
        iot.listen((thing, state) -> {
            Robot robot = robots.get(thing);
            JsonElement desired = state.get("desired");
            if (robot != null && desired != null && desired.isJsonObject() && desired.getAsJsonObject().size() > 0) {
                clock.execute(() -> robot.apply(desired.getAsJsonObject()));
            }
        });
    }

    /** One robot: its thing name and JID, and the state it reports. */
    public final class Robot {
        public final String thingName;
        public final String jid;
        private final JsonObject reported = new JsonObject();

        Robot(String thingName) {
            this.thingName = thingName;
            this.jid = thingName.toLowerCase() + "@robot.vendor.example";
            reported.addProperty("connected", true);
            reported.addProperty("working_status", "standby");
            reported.addProperty("battery_level", 100);
            reported.addProperty("voice_switch", "on");
            reported.addProperty("continue_clean", false);
            reported.addProperty("device_2_app_proto_version", "1.0");
        }

        /** Registers as a thing of the user with that identity, at the register URL, and reports. */
        void register(String identityId, String registerUrl) throws IOException {
            JsonObject in = new JsonObject();
            in.addProperty("Identity_Id", identityId);
            in.addProperty("Thing_Name", thingName);
            in.addProperty("Thing_JID", jid);
            in.addProperty("Sub_Type", "yw_es");
            in.addProperty("Firmware_Version", "1.0.0");
            post(Endpoints.resolve(registerUrl), in);
            report(new JsonObject());
        }

        /** Reports the changed keys (and clears what was desired when asked). */
        synchronized void report(JsonObject changes) throws IOException {
            changes.entrySet().forEach(entry -> reported.add(entry.getKey(), entry.getValue()));
            JsonObject state = new JsonObject();
            state.add("reported", reported.deepCopy());
            JsonObject document = new JsonObject();
            document.add("state", state);
            post(Endpoints.getLocalBase() + "/things/" + thingName + "/shadow", document);
        }

        void apply(JsonObject desired) {
            JsonObject changes = desired.deepCopy();
            changes.remove("offset_hours");
            changes.remove("offset_minutes");
            try {
                report(changes);
                JsonObject clear = new JsonObject();
                JsonObject state = new JsonObject();
                state.add("desired", com.google.gson.JsonNull.INSTANCE);
                clear.add("state", state);
                post(Endpoints.getLocalBase() + "/things/" + thingName + "/shadow", clear);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public void setBattery(int level) throws IOException {
            JsonObject changes = new JsonObject();
            changes.addProperty("battery_level", level);
            report(changes);
            if (level < LOW && !"charging".equals(reported.get("working_status").getAsString())) {
                JsonObject message = new JsonObject();
                message.addProperty("Thing_Name", thingName);
                message.addProperty("Thing_JID", jid);
                message.addProperty("Message_Type", LOW_BATTERY);
                message.addProperty("Message_Content", "Battery low (" + level + "%)");
                post(Endpoints.resolve("https://" + LambdaPart.VENDOR + "/thing/message"), message);
            }
        }

        public void setConnected(boolean connected) throws IOException {
            JsonObject changes = new JsonObject();
            changes.addProperty("connected", connected);
            report(changes);
        }

        public String workingStatus() {
            return reported.get("working_status").getAsString();
        }

        void goHome() throws IOException {
            setWorkingStatus("back_charge");
            clock.schedule(() -> {
                setWorkingStatus("charging");
                return null;
            }, 3, TimeUnit.SECONDS);
        }

        private void setWorkingStatus(String status) throws IOException {
            JsonObject changes = new JsonObject();
            changes.addProperty("working_status", status);
            report(changes);
        }
    }

    /** Powers a robot on for the user with that identity, which it registers with as a provisioned robot does. */
    public Robot powerOn(String thingName, String identityId, String registerUrl) throws IOException {
        Robot robot = robots.computeIfAbsent(thingName, Robot::new);
        robot.register(identityId, registerUrl);
        return robot;
    }

    public Robot robot(String thingName) {
        return robots.get(thingName);
    }

    @Override
    public boolean handle(CloudStandIn.Request request) throws IOException {
        if (!request.path.equals(DATA_POST)) {
            return false;
        }
        JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
        Robot target = null;
        for (Robot robot : robots.values()) {
            if (robot.jid.equals(in.get("To_JID").getAsString())) {
                target = robot;
            }
        }
        JsonObject out = new JsonObject();
        if (target == null || !in.get("Command").getAsString().equals(String.valueOf(CLEAN_CHARGE))) {
            out.addProperty("Fail_Reason", target == null ? "robot_offline" : "unknown_command");
        } else {
            Robot robot = target;
            clock.execute(() -> {
                try {
                    robot.goHome();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            out.addProperty("Result", "ok");
        }
        request.json(200, out.toString());
        return true;
    }

    private static void post(String url, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (status >= 400) {
                throw new IOException(url + " answered " + status + ": " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            in.readAllBytes();
        }
    }

    /**
     * The robot runs a firmware upgrade, as its upgrade command starts one: it reports
     * "upgrading_wifi" and its progress every 1.5 s, then standby with the result ("success" or
     * another word); with no result it stays at its first step, as a robot that hangs.
     */
    public void upgrade(String thingName, String result) {
        Robot robot = robots.get(thingName);
        for (int step = 0; step <= (result == null ? 0 : 4); step++) {
            int percent = step * 25;
            clock.schedule(() -> {
                JsonObject changes = new JsonObject();
                changes.addProperty("working_status", percent < 100 ? "upgrading_wifi" : "standby");
                changes.addProperty("current_status_percentage", percent);
                if (percent == 100) {
                    changes.addProperty("upgrade_result", result);
                }
                robot.report(changes);
                return null;
            }, step * 1500L, TimeUnit.MILLISECONDS);
        }
    }
}
