package standin;

import com.selrelor.puppyoo.configs.Endpoints;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's hosts (AWS Cognito, IoT and Lambda, the vendor's HTTP endpoints and the
 * robot's HTTP): one HTTP server on 127.0.0.1. Starting it turns on the app's local setting
 * (Endpoints.LOCAL_PROPERTY), so the app's URLs come here with their host as the first path
 * segment and the AWS clients send their calls to the root. Each {@link Part} answers its own
 * requests from its own in-memory data.
 */
public final class CloudStandIn {
    /** One served host or service. */
    public interface Part {
        /** Answers the request and returns true, or returns false when it is not this part's. */
        boolean handle(Request request) throws IOException;

        /** A value the stand-in made that a user reads elsewhere (such as a mailed code), or null. */
        default String value(String key) {
            return null;
        }
    }

    /** A request as a part sees it. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final String target;
        public final String body;

        Request(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
            this.body = body;
        }

        public void reply(int status, String contentType, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        }

        public void json(int status, String json) throws IOException {
            reply(status, "application/json", json);
        }

        /** A reply of an AWS JSON service (the served SDK's clients read this type). */
        public void amzJson(int status, String json) throws IOException {
            reply(status, "application/x-amz-json-1.1", json);
        }
    }

    private static CloudStandIn instance;

    private final HttpServer server;
    private final List<Part> parts = new CopyOnWriteArrayList<>();

    private CloudStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        // A part may call the server itself (a robot reports while answering a command).
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        System.setProperty(Endpoints.LOCAL_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the stand-in once and turns the local setting on. */
    public static synchronized CloudStandIn start() throws IOException {
        if (instance == null) {
            instance = new CloudStandIn();
            instance.add(new CognitoUserPoolPart());
            instance.add(new CognitoIdentityPart());
            instance.add(new VendorAccountPart());
            IotPart iot = new IotPart();
            instance.add(iot);
            instance.add(new LambdaPart(iot));
            instance.add(new RobotStandIn(iot, IotMqttStandIn.start(iot)));
            instance.add(new RobotSetup(instance.part(RobotStandIn.class)));
            instance.add(new HomeServerPart());
        }
        return instance;
    }

    public void add(Part part) {
        parts.add(part);
    }

    /** The part of the given type (for what an admin sets up, such as a user's MFA). */
    public <T extends Part> T part(Class<T> type) {
        for (Part part : parts) {
            if (type.isInstance(part)) {
                return type.cast(part);
            }
        }
        return null;
    }

    /** The first value any part knows under the key, or null. */
    public String value(String key) {
        for (Part part : parts) {
            String value = part.value(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange, read(exchange.getRequestBody()));
        try {
            for (Part part : parts) {
                if (part.handle(request)) {
                    return;
                }
            }
            request.json(404, "{\"message\":\"no stand-in for " + request.method + " " + request.path + "\"}");
        } catch (RuntimeException e) {
            request.json(500, "{\"message\":\"" + e + "\"}");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
