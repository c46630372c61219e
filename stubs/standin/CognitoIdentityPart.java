/*
 * Answers Cognito identity JSON calls chosen by the target header, and hands out credentials only
 * for identity ids it has issued itself.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Cognito identity service (AWSCognitoIdentityService) that the served
 * credentials provider calls: GetId gives each signed-in user (by the subject of the login
 * token) one identity id, GetCredentialsForIdentity hands out temporary credentials for it.
 */
public final class CognitoIdentityPart implements CloudStandIn.Part {
    private static final String TARGET = "AWSCognitoIdentityService.";

    /** Identity ids by the subject of the user's login token (or by themselves when unauthenticated). */
    private final Map<String, String> identities = new ConcurrentHashMap<>();

    @Override
    public boolean handle(CloudStandIn.Request request) throws IOException {
        if (request.target == null || !request.target.startsWith(TARGET)) {
            return false;
        }
        JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject out = new JsonObject();
        switch (request.target.substring(TARGET.length())) {
            case "GetId": {
                String region = in.get("IdentityPoolId").getAsString().split(":")[0];
                String subject = subject(in);
                String id = subject == null ? null : identities.get(subject);
                if (id == null) {
                    id = region + ":" + UUID.randomUUID();
                    identities.put(subject == null ? id : subject, id);
                }
                out.addProperty("IdentityId", id);
                break;
            }
            case "GetCredentialsForIdentity": {
                String id = in.get("IdentityId").getAsString();
                if (!identities.containsValue(id)) {
                    request.amzJson(400, "{\"__type\":\"ResourceNotFoundException\",\"message\":\"Identity '" + id + "' not found.\"}");
                    return true;
                }
                JsonObject credentials = new JsonObject();
                credentials.addProperty("AccessKeyId", "ASIA" + Tokens.random().substring(0, 16).toUpperCase());
                credentials.addProperty("SecretKey", Tokens.random());
                credentials.addProperty("SessionToken", Tokens.random() + Tokens.random());
                credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
                out.addProperty("IdentityId", id);
                out.add("Credentials", credentials);
                break;
            }
            default:
                return false;
        }
        request.amzJson(200, out.toString());
        return true;
    }

    /** The "sub" of the first login token, or null without logins. */
    private static String subject(JsonObject in) {
        if (!in.has("Logins") || in.getAsJsonObject("Logins").size() == 0) {
            return null;
        }
        String token = in.getAsJsonObject("Logins").entrySet().iterator().next().getValue().getAsString();
        // The token's claims are read without checking its signature or issuer, which the real
        // service checks against the identity provider.
        return Tokens.claims(token).get("sub").getAsString();
    }
}
