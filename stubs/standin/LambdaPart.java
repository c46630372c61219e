package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor's cloud functions (AWS Lambda invocations, POST
 * /2015-03-31/functions/NAME/invocations) over in-memory tables: the users' accounts by identity,
 * the registered robots with their members (own and shared), the messages the robots sent, the
 * users' nicknames and the robots' timed cleans, with the firmware the vendor offers. Also the
 * vendor's thing endpoints a robot calls: register (the Thing_Register_URL the app is given) and
 * message.
 */
public final class LambdaPart implements CloudStandIn.Part {
    private static final String INVOKE = "/2015-03-31/functions/";
    static final String VENDOR = "cfg.vendor.example";
    private static final String REGISTER = "/" + VENDOR + "/thing/register";
    private static final String MESSAGE = "/" + VENDOR + "/thing/message";
    /** The user right of a robot's admin (the one who registered it) and of a member it was shared with. */
    private static final int ADMIN = 0;
    private static final int SHARED = 1;
    /** The firmware the vendor offers its robots now. */
    static final String LATEST_FIRMWARE = "1.1.0";

    private final IotPart iot;
    /** Account by identity id. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> things = new ConcurrentHashMap<>();
    /** Per thing: its members by identity id, each {Thing_Nick_Name, Is_CommonlyUsed_Thing, User_Right}. */
    private final Map<String, Map<String, JsonObject>> members = new ConcurrentHashMap<>();
    /** Per identity id: the messages of its robots, oldest first. */
    private final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    private final Map<String, String> nicknames = new ConcurrentHashMap<>();
    /** Per thing: its timed cleans by Auto_Id. */
    private final Map<String, Map<String, JsonObject>> autos = new ConcurrentHashMap<>();

    LambdaPart(IotPart iot) {
        this.iot = iot;
    }

    @Override
    public boolean handle(CloudStandIn.Request request) throws IOException {
        if (request.path.equals(REGISTER)) {
            request.json(200, register(parse(request.body)).toString());
            return true;
        }
        if (request.path.equals(MESSAGE)) {
            request.json(200, message(parse(request.body)).toString());
            return true;
        }
        if (!request.path.startsWith(INVOKE) || !request.path.endsWith("/invocations")) {
            return false;
        }
        String function = request.path.substring(INVOKE.length(), request.path.length() - "/invocations".length());
        JsonObject reply = answer(function, parse(request.body));
        if (reply == null) {
            // An unknown function name is answered with 200 and the Unhandled function error,
            // while AWS Lambda answers an invocation of a function that does not exist with 404
            // and ResourceNotFoundException.
            request.exchange.getResponseHeaders().set("X-Amz-Function-Error", "Unhandled");
            reply = new JsonObject();
            reply.addProperty("errorMessage", "No function " + function);
        }
        request.json(200, reply.toString());
        return true;
    }

    private static JsonObject parse(String body) {
        JsonElement element = JsonParser.parseString(body.isEmpty() ? "{}" : body);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : null;
    }

    private static JsonObject result(String failReason) {
        JsonObject out = new JsonObject();
        out.addProperty("Request_Result", failReason == null ? "success" : "fail");
        if (failReason != null) {
            out.addProperty("Fail_Reason", failReason);
        }
        return out;
    }

    /** A robot registers for the user whose identity it was given: the thing, its shadow, its admin. */
    private JsonObject register(JsonObject in) {
        String name = text(in, "Thing_Name");
        String identity = text(in, "Identity_Id");
        if (name == null || identity == null) {
            return result("Thing_Name and Identity_Id are required");
        }
        JsonObject thing = in.deepCopy();
        thing.addProperty("Family_Id", "family-" + identity);
        thing.addProperty("Room_Id", "room-" + identity);
        things.put(name, thing);
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("firmware_version", String.valueOf(text(in, "Firmware_Version")));
        iot.createThing(name, attributes);
        members.computeIfAbsent(name, key -> new ConcurrentHashMap<>()).put(identity, member(ADMIN));
        return result(null);
    }

    private static JsonObject member(int right) {
        JsonObject member = new JsonObject();
        member.addProperty("Is_CommonlyUsed_Thing", false);
        member.addProperty("User_Right", right);
        return member;
    }

    /** A robot's message goes to each of its members. */
    private JsonObject message(JsonObject in) {
        String name = text(in, "Thing_Name");
        if (!members.containsKey(name)) {
            return result("Unknown thing");
        }
        for (String identity : members.get(name).keySet()) {
            JsonObject message = in.deepCopy();
            message.addProperty("Message_Id", UUID.randomUUID().toString());
            message.addProperty("Message_Time", System.currentTimeMillis());
            messages.computeIfAbsent(identity, key -> new ArrayList<>()).add(message);
        }
        return result(null);
    }

    private JsonObject answer(String function, JsonObject in) {
        String identity = text(in, "Identity_Id");
        String thingName = text(in, "Thing_Name");
        Map<String, JsonObject> thingMembers = thingName == null ? null : members.get(thingName);
        switch (function) {
            case "Puppyoo_User_Submit_IdentityId_Info": {
                accounts.put(identity, String.valueOf(text(in, "User_Account")));
                JsonObject out = result(null);
                String base = "https://" + VENDOR;
                out.addProperty("Configuration_Page_URL", base + "/app/config?identity=" + identity);
                out.addProperty("Discovery_Page_URL", base + "/app/discovery?identity=" + identity);
                out.addProperty("Thing_Register_URL", base + "/thing/register");
                return out;
            }
            case "Puppyoo_User_Query_All_Thing": {
                JsonArray list = new JsonArray();
                members.forEach((name, byIdentity) -> {
                    JsonObject member = byIdentity.get(identity);
                    if (member != null) {
                        JsonObject thing = things.get(name);
                        JsonObject row = member.deepCopy();
                        for (String key : new String[]{"Thing_Name", "Thing_JID", "Sub_Type", "Family_Id", "Room_Id"}) {
                            row.add(key, thing.get(key));
                        }
                        row.addProperty("Identity_Id", identity);
                        list.add(row);
                    }
                });
                JsonObject out = result(null);
                out.add("Thing_Array", list);
                return out;
            }
            case "Puppyoo_User_Query_Thing_Message": {
                List<JsonObject> own = new ArrayList<>(messages.getOrDefault(identity, new ArrayList<>()));
                JsonArray list = new JsonArray();
                for (int i = own.size() - 1; i >= 0; i--) {
                    list.add(own.get(i));
                }
                JsonObject out = result(null);
                out.add("Message", list);
                return out;
            }
            case "Puppyoo_User_Delete_Thing_Message": {
                List<String> ids = new ArrayList<>();
                in.getAsJsonArray("Message_Id").forEach(id -> ids.add(id.getAsString()));
                messages.getOrDefault(identity, new ArrayList<>()).removeIf(m -> ids.contains(text(m, "Message_Id")));
                return result(null);
            }
            case "Puppyoo_User_Query_Nickname": {
                JsonObject out = result(null);
                out.addProperty("Nickname", nicknames.get(String.valueOf(text(in, "User_Account"))));
                return out;
            }
            case "Puppyoo_User_Update_Nickname":
                nicknames.put(String.valueOf(text(in, "User_Account")), String.valueOf(text(in, "Nickname")));
                return result(null);
            case "Puppyoo_User_Delete_Thing_By_Room": {
                if (thingMembers == null || thingMembers.remove(identity) == null) {
                    return result("Thing not bound");
                }
                return result(null);
            }
            case "Puppyoo_User_Update_ThingInfo_By_Room": {
                JsonObject member = thingMembers == null ? null : thingMembers.get(identity);
                if (member == null) {
                    return result("Thing not bound");
                }
                member.add("Thing_Nick_Name", in.get("Thing_Nick_Name"));
                member.add("Is_CommonlyUsed_Thing", in.get("Is_CommonlyUsed_Thing"));
                return result(null);
            }
            case "Puppyoo_Admin_Query_Thing_Contact": {
                if (thingMembers == null) {
                    return result("Thing not bound");
                }
                JsonArray list = new JsonArray();
                thingMembers.keySet().forEach(id -> {
                    JsonObject contact = new JsonObject();
                    contact.addProperty("Identity_Id", id);
                    contact.addProperty("User_Account", accounts.get(id));
                    list.add(contact);
                });
                JsonObject out = result(null);
                out.add("Request_Cotent", list);
                return out;
            }
            case "Puppyoo_Admin_Share_Thing": {
                String target = null;
                for (Map.Entry<String, String> account : accounts.entrySet()) {
                    if (account.getValue().equalsIgnoreCase(text(in, "Target_User_Account"))) {
                        target = account.getKey();
                    }
                }
                if (thingMembers == null || target == null) {
                    return result(thingMembers == null ? "Thing not bound" : "User not registered");
                }
                thingMembers.putIfAbsent(target, member(SHARED));
                return result(null);
            }
            case "Puppyoo_Admin_Delete_Thing_Contact":
                if (thingMembers == null || thingMembers.remove(text(in, "Delete_Identity_Id")) == null) {
                    return result("Not a member");
                }
                return result(null);
            case "Puppyoo_Thing_Upgrade_Version_Detection": {
                JsonObject thing = things.get(thingName);
                if (thing == null) {
                    return result("Thing not bound");
                }
                JsonObject out = result(null);
                out.add("Current_Version", thing.get("Firmware_Version"));
                out.addProperty("Upgrade_Version", LATEST_FIRMWARE);
                out.addProperty("Upgrade_Flag", !LATEST_FIRMWARE.equals(text(thing, "Firmware_Version")));
                // The robot hears the upgrade on its notify topic.
                out.addProperty("Upgrade_Topic", "Sweeper/device_change/notify/" + text(thing, "Sub_Type") + "/" + thingName);
                JsonObject upgrade = new JsonObject();
                upgrade.addProperty("Notify_Info", "upgrade");
                upgrade.addProperty("Upgrade_Version", LATEST_FIRMWARE);
                out.add("Upgrade_Info", upgrade);
                return out;
            }
            case "Puppyoo_User_Add_Auto_By_Thing":
            case "Puppyoo_User_Update_Auto_By_AutoId": {
                String id = function.endsWith("AutoId") ? text(in, "Auto_Id") : UUID.randomUUID().toString();
                JsonObject auto = in.deepCopy();
                auto.addProperty("Auto_Id", id);
                autos.computeIfAbsent(thingName, key -> new ConcurrentHashMap<>()).put(id, auto);
                return result(null);
            }
            case "Puppyoo_User_Query_Auto_By_Thing": {
                JsonArray list = new JsonArray();
                autos.getOrDefault(thingName, new ConcurrentHashMap<>()).values().forEach(list::add);
                JsonObject out = result(null);
                out.add("Auto_Array", list);
                return out;
            }
            case "Puppyoo_User_Delete_Auto_By_AutoId":
                for (Map<String, JsonObject> byId : autos.values()) {
                    if (byId.remove(text(in, "Auto_Id")) != null) {
                        return result(null);
                    }
                }
                return result("No such timed clean");
            default:
                return null;
        }
    }
}
