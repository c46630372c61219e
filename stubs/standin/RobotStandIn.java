package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.puppyoo.configs.Endpoints;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the robots (devices) and the vendor's robot server that relays commands to them by
 * JID (POST .../wifirobot/sys/json/dataPost {To_JID, Command}). A robot, once powered on for a
 * user, registers itself at the register URL it was given (a thing of that user, with its
 * shadow), then reports its state in its shadow (connected, working_status, battery_level,
 * switches), applies what the app asks for in the shadow's desired state, and sends a message
 * when its battery runs low. The dock command sends it home: it returns, then charges. Over the
 * IoT stand-in's MQTT broker the robots hear what the app publishes to them (the direction pad,
 * send_map, upgrade, virtual walls, voice). Asked to clean (the shadow's working_status: a mode,
 * or a mode command by JID), a robot drives a lawnmower track through its room, one row of cells
 * after another, reporting the track in its shadow (track_x, track_y: Base64 grid bytes, for the
 * robots without a map protocol) and streaming its map to the app on
 * sample_vendor/notify/device_2_app/<thing> (protocol 1.0: packets of cells; other protocols: a
 * grid with its path); asked for its map (send_map), it reports its state and sends its map.
 */
public final class RobotStandIn implements CloudStandIn.Part {
    private static final String DATA_POST = "/robot.vendor.example/wifirobot/sys/json/dataPost";
    /** The mode commands by JID (RobotCtrlCommand2: auto, spot, edge, zigzag, stop, dock) as working_status. */
    private static final Map<String, String> JID_COMMANDS = Map.of("1", "auto", "2", "spot", "3", "edge", "4", "zigzag",
            "5", "standby", "6", "back_charge");
    /** The message type of "battery low" (the app offers to send the robot home). */
    static final int LOW_BATTERY = 5;
    private static final int LOW = 20;
    /** Sweeper/device_change/notify/<sub type>/<thing>: send_map, upgrade, virtual walls, voice. */
    private static final String NOTIFY = "Sweeper/device_change/notify/+/+";
    /** sample_vendor/notify/app_2_device/<thing>: the direction pad. */
    private static final String DIRECTION = "sample_vendor/notify/app_2_device/+";

    /** sample_vendor/notify/device_2_app/<thing>: the map a robot streams to the app. */
    private static final String MAP_TOPIC = "sample_vendor/notify/device_2_app/";
    /** The room every robot cleans, in cells of its 256 x 256 grid. */
    private static final int ROOM_X = 96;
    private static final int ROOM_Y = 100;
    private static final int ROOM_W = 48;
    private static final int ROOM_H = 40;
    /** Cells driven per second. */
    private static final int SPEED = 6;

    private final Map<String, Robot> robots = new ConcurrentHashMap<>();
    private final IotMqttStandIn mqtt;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "robot-standin");
        thread.setDaemon(true);
        return thread;
    });

    RobotStandIn(IotPart iot, IotMqttStandIn mqtt) {
        this.mqtt = mqtt;
        iot.listen((thing, state) -> {
            Robot robot = robots.get(thing);
            JsonElement desired = state.get("desired");
            if (robot != null && desired != null && desired.isJsonObject() && desired.getAsJsonObject().size() > 0) {
                clock.execute(() -> robot.apply(desired.getAsJsonObject()));
            }
        });
        if (mqtt != null) {
            listen(mqtt.deviceUri());
        }
    }

    /** The robots' link to the broker: each robot hears the messages on its own topics. */
    private void listen(String broker) {
        try {
            MqttClient client = new MqttClient(broker, "robot-standin-" + System.nanoTime(), new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    Robot robot = robots.get(topic.substring(topic.lastIndexOf('/') + 1));
                    if (robot != null) {
                        String text = new String(message.getPayload(), StandardCharsets.UTF_8);
                        clock.execute(() -> robot.hear(text));
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            for (int attempt = 1; ; attempt++) {
                try {
                    if (!client.isConnected()) {
                        client.connect();
                    }
                    client.subscribe(new String[] {NOTIFY, DIRECTION});
                    return;
                } catch (MqttException e) {
                    // The broker may drop a connection made as it starts: try again.
                    if (attempt == 3) {
                        throw e;
                    }
                }
            }
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One robot: its thing name and JID, and the state it reports. */
    public final class Robot {
        public final String thingName;
        public final String jid;
        private final JsonObject reported = new JsonObject();
        private final List<String> heard = new CopyOnWriteArrayList<>();
        /** The track: grid x and y of each cell driven through. */
        private final java.io.ByteArrayOutputStream trackX = new java.io.ByteArrayOutputStream();
        private final java.io.ByteArrayOutputStream trackY = new java.io.ByteArrayOutputStream();
        private java.util.concurrent.ScheduledFuture<?> cleaning;
        private int cleanSeconds;
        private int cleanings;

        Robot(String thingName) {
            this.thingName = thingName;
            this.jid = jid(thingName);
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
            JsonElement working = changes.remove("working_status");
            try {
                report(changes);
                if (working != null) {
                    work(working.getAsString());
                }
                JsonObject clear = new JsonObject();
                JsonObject state = new JsonObject();
                state.add("desired", com.google.gson.JsonNull.INSTANCE);
                clear.add("state", state);
                post(Endpoints.getLocalBase() + "/things/" + thingName + "/shadow", clear);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * A message the app published to this robot; asked for its map, it reports its state;
         * told to upgrade, it runs the upgrade.
         */
        void hear(String message) {
            heard.add(message);
            JsonElement json;
            try {
                json = JsonParser.parseString(message);
            } catch (com.google.gson.JsonParseException e) {
                return;
            }
            JsonElement notify = json.isJsonObject() ? json.getAsJsonObject().get("Notify_Info") : null;
            if (notify != null && "upgrade".equals(notify.getAsString())) {
                upgrade(thingName, "success");
            }
            if (notify != null && "send_map".equals(notify.getAsString())) {
                try {
                    report(new JsonObject());
                    sendMap();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        /** Does what the app asked for as working_status: a cleaning mode, standby (stop) or back_charge. */
        synchronized void work(String status) throws IOException {
            if (cleaning != null) {
                cleaning.cancel(false);
                cleaning = null;
            }
            if ("back_charge".equals(status)) {
                goHome();
            } else if ("standby".equals(status)) {
                setWorkingStatus("standby");
            } else {
                setWorkingStatus("cleaning");
                cleaning = clock.scheduleWithFixedDelay(() -> {
                    try {
                        drive();
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }, 1, 1, TimeUnit.SECONDS);
            }
        }

        /** One second of cleaning: the next cells of the lawnmower track, reported and sent. */
        private synchronized void drive() throws IOException {
            for (int i = 0; i < SPEED; i++) {
                int step = trackX.size() % (ROOM_W * ROOM_H / 2);
                int row = step / ROOM_W * 2;
                int col = step % ROOM_W;
                trackX.write(ROOM_X + (row / 2 % 2 == 0 ? col : ROOM_W - 1 - col));
                trackY.write(ROOM_Y + row);
            }
            cleanSeconds++;
            if (trackX.size() >= ROOM_W * ROOM_H / 2 * (cleanings + 1)) {
                // The room is done: the robot goes home.
                cleanings++;
                work("back_charge");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("track_x", java.util.Base64.getEncoder().encodeToString(trackX.toByteArray()));
            changes.addProperty("track_y", java.util.Base64.getEncoder().encodeToString(trackY.toByteArray()));
            changes.addProperty("clean_time", cleanSeconds);
            report(changes);
            sendMap();
        }

        /** The map to the app, in the form of the robot's protocol. */
        synchronized void sendMap() {
            if (mqtt == null) {
                return;
            }
            byte[] xs = trackX.toByteArray();
            byte[] ys = trackY.toByteArray();
            // Cells: 1 cleaned (the track and one cell on each side), 2 wall, 3 track.
            Map<Integer, Integer> cells = new java.util.LinkedHashMap<>();
            for (int x = ROOM_X - 1; x <= ROOM_X + ROOM_W; x++) {
                for (int y = ROOM_Y - 1; y <= ROOM_Y + ROOM_H; y++) {
                    if (x < ROOM_X || x == ROOM_X + ROOM_W || y < ROOM_Y || y == ROOM_Y + ROOM_H) {
                        cells.put(x * 256 + y, 2);
                    }
                }
            }
            for (int i = 0; i < xs.length; i++) {
                for (int d = -1; d <= 1; d++) {
                    cells.putIfAbsent((xs[i] & 255) * 256 + (ys[i] & 255) + d, 1);
                }
            }
            JsonObject map = "1.0".equals(reported.get("device_2_app_proto_version").getAsString())
                    ? flowMap(cells, xs, ys) : gridMap(cells, xs, ys);
            map.addProperty("clean_time_s", cleanSeconds);
            map.addProperty("clean_area_m2", (int) (cells.values().stream().filter(type -> type == 1).count() * 0.0256));
            mqtt.publish(MAP_TOPIC + thingName, map.toString());
        }

        /** Protocol 1.0: packets of cells (x, y and type bytes, Base64), the track's cells last. */
        private JsonObject flowMap(Map<Integer, Integer> cells, byte[] xs, byte[] ys) {
            java.io.ByteArrayOutputStream x = new java.io.ByteArrayOutputStream();
            java.io.ByteArrayOutputStream y = new java.io.ByteArrayOutputStream();
            java.io.ByteArrayOutputStream type = new java.io.ByteArrayOutputStream();
            cells.forEach((cell, kind) -> {
                x.write(cell / 256);
                y.write(cell % 256);
                type.write(kind);
            });
            for (int i = 0; i < xs.length; i++) {
                x.write(xs[i]);
                y.write(ys[i]);
                type.write(3);
            }
            com.google.gson.JsonArray packets = new com.google.gson.JsonArray();
            byte[] xb = x.toByteArray();
            byte[] yb = y.toByteArray();
            byte[] tb = type.toByteArray();
            int size = 500;
            // Sent last packet first: the app puts them in order by index.
            for (int start = (xb.length - 1) / size * size; start >= 0; start -= size) {
                int end = Math.min(xb.length, start + size);
                JsonObject packet = new JsonObject();
                packet.addProperty("packet_index", start / size);
                packet.addProperty("x_info", java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(xb, start, end)));
                packet.addProperty("y_info", java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(yb, start, end)));
                packet.addProperty("map_data", java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(tb, start, end)));
                packets.add(packet);
            }
            JsonObject map = new JsonObject();
            map.add("map_data", packets);
            return map;
        }

        /** Later protocols: the room's grid (rows of x, columns of y, from an offset), the path and the robot. */
        private JsonObject gridMap(Map<Integer, Integer> cells, byte[] xs, byte[] ys) {
            com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
            for (int x = ROOM_X - 1; x <= ROOM_X + ROOM_W; x++) {
                com.google.gson.JsonArray row = new com.google.gson.JsonArray();
                for (int y = ROOM_Y - 1; y <= ROOM_Y + ROOM_H + 1; y++) {
                    row.add(cells.getOrDefault(x * 256 + y, 0));
                }
                rows.add(row);
            }
            com.google.gson.JsonArray path = new com.google.gson.JsonArray();
            for (int i = 0; i < xs.length; i++) {
                JsonObject point = new JsonObject();
                point.addProperty("map_type", 3);
                point.addProperty("x_info", xs[i] & 255);
                point.addProperty("y_info", ys[i] & 255);
                path.add(point);
            }
            JsonObject data = new JsonObject();
            data.add("clean_area", rows);
            data.add("roi_pos", JsonParser.parseString("[" + (ROOM_X - 1) + "," + (ROOM_Y - 1) + "]"));
            data.add("clean_path", path);
            int last = xs.length - 1;
            data.add("robot_pos", JsonParser.parseString(last < 0 ? "[0,0]" : "[" + (ys[last] & 255) + "," + (xs[last] & 255) + "]"));
            JsonObject map = new JsonObject();
            map.addProperty("map_row", 256);
            map.addProperty("map_col", 256);
            map.add("map_data", data);
            return map;
        }

        /** The map protocol the robot reports ("" for none: it reports its track in its shadow only). */
        public void setProtocol(String version) throws IOException {
            JsonObject changes = new JsonObject();
            changes.addProperty("device_2_app_proto_version", version);
            report(changes);
        }

        /** How many cells the robot has driven through. */
        public int trackLength() {
            return trackX.size();
        }

        /** The messages the app published to this robot (their text), in order. */
        public List<String> heard() {
            return heard;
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

        /** What the robot reports under that key ("" for nothing). */
        public synchronized String reported(String key) {
            return reported.has(key) ? reported.get(key).getAsString() : "";
        }

        public String workingStatus() {
            return reported.get("working_status").getAsString();
        }

        void goHome() throws IOException {
            setWorkingStatus("back_charge");
            clock.schedule(() -> {
                // Charging only changes the status here. battery_level stays at what setBattery
                // last reported, while a charging robot raises it, and cleaning never lowers it
                // either.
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
        String status = target == null ? null : JID_COMMANDS.get(in.get("Command").getAsString());
        if (status == null) {
            out.addProperty("Fail_Reason", target == null ? "robot_offline" : "unknown_command");
        } else {
            Robot robot = target;
            clock.execute(() -> {
                try {
                    robot.work(status);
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

    /** The JID of the robot of that thing name (also what the code on the robot holds). */
    public static String jid(String thingName) {
        return thingName.toLowerCase() + "@robot.vendor.example";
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
