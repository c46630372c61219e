/*
 * Makes the key pair and trust store, starts Moquette, binds the door and rewrites the hosts file,
 * in that order, then relays each TLS WebSocket connection to the broker on threads of its own.
 */
package standin;

import com.amazonaws.regions.Regions;
import com.google.gson.JsonObject;
import com.selrelor.puppyoo.configs.Endpoints;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stand-in for AWS IoT's MQTT endpoint: a Moquette broker (served) on loopback, reached as the app's
 * AWSIotMqttManager reaches the endpoint, over TLS WebSocket at {@code <endpoint>:443/mqtt} with
 * a SigV4-signed query. Moquette's WebSocket path must match exactly, so a TLS door on port 443
 * of a loopback address ends TLS, drops the query from the request line (the signature is not
 * checked, as elsewhere in the stand-ins) and pipes the connection to Moquette's plain WebSocket
 * port. The door's key pair is made at start with the JDK's keytool beside the hosts file, the JVM's
 * trust store is pointed at its certificate, and the IoT endpoints' names (configs/Endpoints) are
 * mapped to the door's address in the hosts file the JVM was started with (-Djdk.net.hosts.file, set
 * by the build). Devices (the robot stand-in) connect to the broker's plain TCP port; each shadow
 * update of {@link IotPart} is published on {@code $aws/things/<thing>/shadow/update/documents}.
 */
public final class IotMqttStandIn {
    private static final String HOSTS_FILE = "jdk.net.hosts.file";
    private static final int ENDPOINT_PORT = 443;

    private final Server broker = new Server();
    private final int webSocketPort;
    private final SSLServerSocket door;

    private IotMqttStandIn(File dir) throws IOException, GeneralSecurityException {
        Set<String> hosts = new LinkedHashSet<>();
        for (Regions region : Regions.values()) {
            hosts.add(Endpoints.getIotEndpoint(region.getName()));
        }
        SSLContext tls = tls(dir, hosts);
        webSocketPort = freePort();
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "0");
        config.setProperty("websocket_port", String.valueOf(webSocketPort));
        // Anonymous clients are let in, while the real endpoint needs a signed or
        // certificate-authenticated connection.
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("netty.epoll", "false");
        broker.startServer(new MemoryConfig(config));
        door = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket();
        bindLoopback(door);
        StringBuilder mapping = new StringBuilder("127.0.0.1 localhost\n").append(door.getInetAddress().getHostAddress());
        hosts.forEach(host -> mapping.append(' ').append(host));
        Files.writeString(new File(System.getProperty(HOSTS_FILE)).toPath(), mapping.append('\n').toString());
        Thread acceptor = new Thread(this::accept, "iot-mqtt-door");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Starts the broker and its door, and publishes the shadow updates of the IoT part; null (no
     * MQTT link, the app's publishes fail quietly) when the JVM has no hosts file to map the
     * endpoint with, or the endpoint's port cannot be bound (it needs root).
     */
    static IotMqttStandIn start(IotPart iot) {
        String hostsFile = System.getProperty(HOSTS_FILE);
        if (hostsFile == null) {
            System.err.println("IoT MQTT stand-in not started: the JVM has no " + HOSTS_FILE);
            return null;
        }
        try {
            IotMqttStandIn mqtt = new IotMqttStandIn(new File(hostsFile).getAbsoluteFile().getParentFile());
            iot.listen((thing, state) -> {
                // Only the current state and a timestamp are sent, while the real shadow service
                // also puts the previous state, metadata and version in this message, and
                // publishes on update/accepted and update/delta too.
                JsonObject documents = new JsonObject();
                documents.add("current", iot.shadow(thing));
                documents.addProperty("timestamp", System.currentTimeMillis() / 1000);
                mqtt.publish("$aws/things/" + thing + "/shadow/update/documents", documents.toString());
            });
            return mqtt;
        } catch (IOException | GeneralSecurityException e) {
            System.err.println("IoT MQTT stand-in not started: " + e);
            return null;
        }
    }

    /** The broker's plain TCP address, where devices connect ("tcp://127.0.0.1:port"). */
    public String deviceUri() {
        // Devices reach the broker over plain TCP, while the real endpoint takes MQTT only over
        // TLS.
        return "tcp://127.0.0.1:" + broker.getPort();
    }

    /** Publishes as the cloud itself does (QoS 0). */
    public void publish(String topic, String payload) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "iot-standin");
    }

    /** A key pair for the endpoints' names, made with keytool, and the JVM's trust in its certificate. */
    private static SSLContext tls(File dir, Set<String> hosts) throws IOException, GeneralSecurityException {
        String password = UUID.randomUUID().toString();
        File keys = new File(dir, "iot-standin-keys.p12");
        File trust = new File(dir, "iot-standin-trust.p12");
        Files.deleteIfExists(keys.toPath());
        StringBuilder names = new StringBuilder();
        // As the endpoints' own certificate: a wildcard under each region's IoT domain.
        hosts.forEach(host -> names.append(names.length() == 0 ? "SAN=" : ",").append("dns:*").append(host.substring(host.indexOf('.'))));
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "iot", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "2",
                "-dname", "CN=IoT stand-in", "-ext", names.toString(), "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, password.toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("iot", store.getCertificate("iot"));
        try (OutputStream out = new FileOutputStream(trust)) {
            trusted.store(out, password.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", password);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, password.toCharArray());
        // The first provider's (under Robolectric Conscrypt's: the JDK's own TLS fails to start beside it).
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** Binds the endpoint's port on a loopback address of its own (runs beside each other do not meet). */
    private static void bindLoopback(ServerSocket socket) throws IOException {
        SecureRandom random = new SecureRandom();
        for (int attempt = 0; ; attempt++) {
            byte[] address = {127, (byte) random.nextInt(256), (byte) random.nextInt(256), (byte) (2 + random.nextInt(250))};
            try {
                socket.bind(new InetSocketAddress(InetAddress.getByAddress(address), ENDPOINT_PORT));
                return;
            } catch (IOException e) {
                if (attempt == 4) {
                    throw e;
                }
            }
        }
    }

    private void accept() {
        while (true) {
            try {
                Socket client = door.accept();
                Thread pipe = new Thread(() -> pipe(client), "iot-mqtt-pipe");
                pipe.setDaemon(true);
                pipe.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: the request head with its query dropped, then both ways as they come. */
    private void pipe(Socket client) {
        try (Socket socket = client; Socket broker = new Socket(InetAddress.getLoopbackAddress(), webSocketPort)) {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            String request = head.toString(StandardCharsets.ISO_8859_1).replaceFirst("^(\\S+ [^?\\s]*)\\?\\S*", "$1");
            broker.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
            Thread up = new Thread(() -> {
                copy(in, broker);
                try {
                    broker.shutdownOutput();
                } catch (IOException e) {
                    // Already closed.
                }
            }, "iot-mqtt-up");
            up.setDaemon(true);
            up.start();
            copy(broker.getInputStream(), socket);
        } catch (IOException e) {
            // The app or the broker closed the connection.
        }
    }

    private static void copy(InputStream in, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // Closed on the other side.
        }
    }
}
