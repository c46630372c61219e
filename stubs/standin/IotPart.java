package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Stand-in for AWS IoT as the served clients call it: the data plane's thing shadows (GetThingShadow,
 * UpdateThingShadow with the desired/reported merge of AWS: a null key is removed) and the control
 * plane's DescribeThing (the thing's attributes). Things are made by {@link #createThing}; whoever
 * listens (the robot) hears each accepted update.
 */
public final class IotPart implements CloudStandIn.Part {
    private final Map<String, Thing> things = new ConcurrentHashMap<>();
    private final List<BiConsumer<String, JsonObject>> listeners = new CopyOnWriteArrayList<>();

    private static final class Thing {
        final JsonObject attributes = new JsonObject();
        final JsonObject desired = new JsonObject();
        final JsonObject reported = new JsonObject();
        int version;
    }

    /** Makes the thing (once) with its attributes, as the cloud does when a robot registers. */
    public void createThing(String name, Map<String, String> attributes) {
        Thing thing = things.computeIfAbsent(name, key -> new Thing());
        attributes.forEach(thing.attributes::addProperty);
    }

    /** Hears each accepted shadow update: the thing's name and the update's "state". */
    public void listen(BiConsumer<String, JsonObject> listener) {
        listeners.add(listener);
    }

    /** Applies an update document {"state":{"desired":..,"reported":..}}; returns what AWS answers. */
    public JsonObject update(String name, JsonObject document) {
        Thing thing = things.get(name);
        if (thing == null) {
            // An update for a thing that createThing never made is refused with 404 here, while
            // AWS IoT creates a shadow on its first update.
            return null;
        }
        JsonObject state = document.getAsJsonObject("state");
        JsonObject answer;
        synchronized (thing) {
            merge(thing.desired, state.get("desired"));
            merge(thing.reported, state.get("reported"));
            thing.version++;
            // The answer echoes the update's state with the version and timestamp, but leaves out
            // the metadata section that AWS IoT returns.
            answer = new JsonObject();
            answer.add("state", state.deepCopy());
            answer.addProperty("version", thing.version);
            answer.addProperty("timestamp", System.currentTimeMillis() / 1000);
        }
        for (BiConsumer<String, JsonObject> listener : listeners) {
            listener.accept(name, state);
        }
        return answer;
    }

    private static void merge(JsonObject into, JsonElement section) {
        if (section == null) {
            return;
        }
        if (section.isJsonNull()) {
            into.entrySet().clear();
            return;
        }
        for (Map.Entry<String, JsonElement> entry : section.getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonNull()) {
                into.remove(entry.getKey());
            } else {
                into.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }

    /** The shadow document as GetThingShadow gives it, or null for an unknown thing. */
    public JsonObject shadow(String name) {
        Thing thing = things.get(name);
        if (thing == null) {
            return null;
        }
        synchronized (thing) {
            // The document has no metadata section and no delta section, while AWS IoT adds
            // metadata and, where desired and reported differ, a delta.
            JsonObject state = new JsonObject();
            state.add("reported", thing.reported.deepCopy());
            if (thing.desired.size() > 0) {
                state.add("desired", thing.desired.deepCopy());
            }
            JsonObject document = new JsonObject();
            document.add("state", state);
            document.addProperty("version", thing.version);
            document.addProperty("timestamp", System.currentTimeMillis() / 1000);
            return document;
        }
    }

    @Override
    public boolean handle(CloudStandIn.Request request) throws IOException {
        if (!request.path.startsWith("/things/")) {
            return false;
        }
        String[] parts = request.path.substring("/things/".length()).split("/");
        String name = URLDecoder.decode(parts[0], StandardCharsets.UTF_8);
        boolean shadow = parts.length > 1 && "shadow".equals(parts[1]);
        JsonObject answer;
        if (shadow && "POST".equals(request.method)) {
            JsonElement body = JsonParser.parseString(request.body);
            if (!body.isJsonObject() || !body.getAsJsonObject().has("state")
                    || body.getAsJsonObject().get("state") instanceof JsonNull) {
                error(request, 400, "InvalidRequestException", "Missing required node: state");
                return true;
            }
            answer = update(name, body.getAsJsonObject());
        } else if (shadow) {
            answer = shadow(name);
        } else {
            Thing thing = things.get(name);
            answer = thing == null ? null : new JsonObject();
            if (answer != null) {
                answer.addProperty("thingName", name);
                answer.add("attributes", thing.attributes.deepCopy());
                // The version given here is the shadow's version, while the version that AWS IoT's
                // DescribeThing returns counts the thing's registry updates and is separate from
                // the shadow's.
                answer.addProperty("version", thing.version);
            }
        }
        if (answer == null) {
            error(request, 404, "ResourceNotFoundException", "No shadow exists with name: '" + name + "'");
        } else {
            request.json(200, answer.toString());
        }
        return true;
    }

    private static void error(CloudStandIn.Request request, int status, String type, String message) throws IOException {
        request.exchange.getResponseHeaders().set("x-amzn-ErrorType", type);
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        request.json(status, error.toString());
    }
}
