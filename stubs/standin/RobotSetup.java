package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a robot waiting for its Wi-Fi (its button held): it reads SmartConfig's datagram
 * lengths on UDP 7001 (the frames of app.config.DeployTaskImpl) and answers the phone on 18266
 * with its MAC and address, serves its HTTP at any address the app reaches it under (its own,
 * or 192.168.4.1 on its hotspot, both resolved to the stand-in): /deviceinfo, and
 * /deviceconfig/config, which takes the deploy body (JSON or the older form) with the user's
 * identity and register URL; then it joins that Wi-Fi and registers as a thing of the user, as
 * a robot that is powered on does (RobotStandIn.powerOn).
 */
public final class RobotSetup implements CloudStandIn.Part {
    private static final Pattern DEVICE = Pattern.compile("/[^/]+/(deviceinfo|deviceconfig/config)");
    private final RobotStandIn robots;
    /** The Wi-Fi each robot was given: name and password. */
    private final Map<String, String[]> wifi = new ConcurrentHashMap<>();
    private volatile String waiting;
    private DatagramSocket socket;

    RobotSetup(RobotStandIn robots) {
        this.robots = robots;
    }

    /** The robot waits for its Wi-Fi: over SmartConfig and on its hotspot (named after it). */
    public synchronized void waitForWifi(String thingName) throws IOException {
        waiting = thingName;
        if (socket == null) {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 7001));
            Thread listener = new Thread(this::listen, "robot-smartconfig");
            listener.setDaemon(true);
            listener.start();
        }
    }

    /** The Wi-Fi name and password the robot was given, or null. */
    public String[] wifiOf(String thingName) {
        return wifi.get(thingName);
    }

    private void listen() {
        byte[] frame = new byte[600];
        int index = -1;
        DatagramPacket packet = new DatagramPacket(new byte[1400], 1400);
        while (true) {
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            int length = packet.getLength();
            if (length == 1300) {
                index = 0;
            } else if (index >= 0 && length >= 256 && length < 1280 && length / 256 - 1 == index % 4 && index < frame.length) {
                frame[index++] = (byte) length;
                if (index >= 2 && index == 2 + (frame[0] & 0xFF) + (frame[1] & 0xFF) + 7) {
                    heard(frame, index, packet.getAddress());
                    index = -1;
                }
            } else if (length < 1300) {
                index = -1;
            }
        }
    }

    /** A whole frame: if its sum is right, the robot keeps the Wi-Fi and answers the phone. */
    private void heard(byte[] frame, int length, InetAddress phone) {
        int sum = 0;
        for (int i = 0; i < length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        String name = waiting;
        if (name == null || (sum & 0xFF) != (frame[length - 1] & 0xFF)) {
            return;
        }
        int ssidLength = frame[0] & 0xFF;
        int passwordLength = frame[1] & 0xFF;
        wifi.put(name, new String[]{new String(frame, 2, ssidLength, StandardCharsets.UTF_8),
                new String(frame, 2 + ssidLength, passwordLength, StandardCharsets.UTF_8)});
        byte[] reply = new byte[11];
        reply[0] = (byte) (ssidLength + passwordLength + 9);
        // The MAC in the reply is two fixed bytes followed by bytes of the thing name's hash. The
        // address is always the loopback one, while a robot on the network answers with its own
        // MAC and address.
        int hash = name.hashCode();
        for (int i = 0; i < 6; i++) {
            reply[1 + i] = (byte) (i < 2 ? 0x5C : hash >> (8 * (i - 2)));
        }
        System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, reply, 7, 4);
        try {
            for (int i = 0; i < 3; i++) {
                socket.send(new DatagramPacket(reply, reply.length, phone, 18266));
            }
        } catch (IOException e) {
            // The phone stopped listening.
        }
    }

    @Override
    public boolean handle(CloudStandIn.Request request) throws IOException {
        Matcher matcher = DEVICE.matcher(request.path);
        if (!matcher.matches()) {
            return false;
        }
        String name = waiting;
        if (name == null) {
            request.json(404, "{\"message\":\"no robot waits for its Wi-Fi\"}");
        } else if (matcher.group(1).equals("deviceinfo")) {
            request.json(200, "{\"jid\":\"" + RobotStandIn.jid(name) + "\",\"firmware\":\"1.0.0\"}");
        } else {
            configure(request, name);
        }
        return true;
    }

    /** Takes the Wi-Fi of the deploy body; with the user's identity and register URL it goes online for that user. */
    private void configure(CloudStandIn.Request request, String name) throws IOException {
        Map<String, String> query = form(request.exchange.getRequestURI().getRawQuery());
        Map<String, String> body = request.body.trim().startsWith("{") ? json(request.body) : form(request.body);
        String ssid = body.get("ssid");
        if (ssid == null || ssid.isEmpty() || query.get("identity") == null || query.get("register") == null) {
            request.json(400, "{\"result\":\"fail\"}");
            return;
        }
        wifi.put(name, new String[]{ssid, String.valueOf(body.get("password"))});
        waiting = null;
        request.json(200, "{\"result\":\"ok\",\"jid\":\"" + RobotStandIn.jid(name) + "\"}");
        Thread join = new Thread(() -> {
            try {
                Thread.sleep(500);
                robots.powerOn(name, query.get("identity"), query.get("register"));
            } catch (InterruptedException | IOException e) {
                throw new IllegalStateException(e);
            }
        }, "robot-join");
        join.setDaemon(true);
        join.start();
    }

    private static Map<String, String> json(String text) {
        Map<String, String> values = new HashMap<>();
        JsonObject object = JsonParser.parseString(text).getAsJsonObject();
        object.entrySet().forEach(entry -> values.put(entry.getKey(), entry.getValue().getAsString()));
        return values;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }
}
