/*
 * Parses each call by its target header and answers from users and pending codes held in memory,
 * turning every Fault into a 400 error reply.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Cognito user pool service (AWSCognitoIdentityProviderService) that the served
 * SDK calls: sign-up and its confirmation, SRP sign-in of a known confirmed user (answered with
 * signed-looking JWT tokens; the SRP proof is not checked), an SMS code step for a user set to
 * need one, forgot and confirm password, update attributes. Every code is made per request and
 * can be read as value("code:&lt;user&gt;").
 */
public final class CognitoUserPoolPart implements CloudStandIn.Part {
    private static final String TARGET = "AWSCognitoIdentityProviderService.";

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    private static final class User {
        final String name;
        final String sub = UUID.randomUUID().toString();
        final JsonObject attributes = new JsonObject();
        String password;
        boolean confirmed;
        boolean mfa;
        String accessToken;

        User(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    /** An AWS error reply: its type names the exception the SDK throws. */
    private static final class Fault extends Exception {
        final String type;

        Fault(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    /** Sets the user's account to ask for an SMS code after the password, as an admin would. */
    public void requireMfa(String userName) {
        users.get(userName).mfa = true;
    }

    @Override
    public String value(String key) {
        return key.startsWith("code:") ? codes.get(key.substring(5)) : null;
    }

    @Override
    public boolean handle(CloudStandIn.Request request) throws IOException {
        if (request.target == null || !request.target.startsWith(TARGET)) {
            return false;
        }
        JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
        try {
            request.amzJson(200, answer(request.target.substring(TARGET.length()), in).toString());
        } catch (Fault fault) {
            JsonObject error = new JsonObject();
            error.addProperty("__type", fault.type);
            error.addProperty("message", fault.getMessage());
            request.amzJson(400, error.toString());
        }
        return true;
    }

    private JsonObject answer(String action, JsonObject in) throws Fault {
        JsonObject out = new JsonObject();
        switch (action) {
            case "SignUp": {
                String name = in.get("Username").getAsString();
                if (users.containsKey(name)) {
                    throw new Fault("UsernameExistsException", "User already exists");
                }
                User user = new User(name, checkPassword(in.get("Password").getAsString()));
                if (in.has("UserAttributes")) {
                    for (JsonElement attribute : in.getAsJsonArray("UserAttributes")) {
                        JsonObject pair = attribute.getAsJsonObject();
                        user.attributes.add(pair.get("Name").getAsString(), pair.get("Value"));
                    }
                }
                users.put(name, user);
                out.addProperty("UserConfirmed", false);
                out.addProperty("UserSub", user.sub);
                out.add("CodeDeliveryDetails", sendCode(user));
                return out;
            }
            case "ConfirmSignUp": {
                User user = user(in.get("Username").getAsString());
                checkCode(user, in.get("ConfirmationCode").getAsString());
                user.confirmed = true;
                return out;
            }
            case "InitiateAuth": {
                JsonObject parameters = in.getAsJsonObject("AuthParameters");
                if (!"USER_SRP_AUTH".equals(in.get("AuthFlow").getAsString())) {
                    throw new Fault("InvalidParameterException", "Unsupported auth flow");
                }
                User user = user(parameters.get("USERNAME").getAsString());
                if (!user.confirmed) {
                    throw new Fault("UserNotConfirmedException", "User is not confirmed.");
                }
                JsonObject challenge = new JsonObject();
                challenge.addProperty("USERNAME", user.name);
                challenge.addProperty("USER_ID_FOR_SRP", user.name);
                challenge.addProperty("SRP_B", new BigInteger(1, Tokens.bytes(128)).toString(16));
                challenge.addProperty("SALT", new BigInteger(1, Tokens.bytes(16)).toString(16));
                challenge.addProperty("SECRET_BLOCK", Base64.getEncoder().encodeToString(Tokens.bytes(64)));
                out.addProperty("ChallengeName", "PASSWORD_VERIFIER");
                out.add("ChallengeParameters", challenge);
                return out;
            }
            case "RespondToAuthChallenge": {
                JsonObject responses = in.getAsJsonObject("ChallengeResponses");
                User user = user(responses.get("USERNAME").getAsString());
                String clientId = in.get("ClientId").getAsString();
                // The Session sent back with the SMS code is not checked, unlike the real service,
                // which needs the Session it returned.
                if ("SMS_MFA".equals(in.get("ChallengeName").getAsString())) {
                    checkCode(user, responses.get("SMS_MFA_CODE").getAsString());
                } else if (user.mfa) {
                    JsonObject delivery = sendCode(user);
                    JsonObject challenge = new JsonObject();
                    challenge.add("CODE_DELIVERY_DELIVERY_MEDIUM", delivery.get("DeliveryMedium"));
                    challenge.add("CODE_DELIVERY_DESTINATION", delivery.get("Destination"));
                    challenge.addProperty("USER_ID_FOR_SRP", user.name);
                    out.addProperty("ChallengeName", "SMS_MFA");
                    out.addProperty("Session", Tokens.random());
                    out.add("ChallengeParameters", challenge);
                    return out;
                }
                out.add("AuthenticationResult", tokens(user, clientId));
                out.add("ChallengeParameters", new JsonObject());
                return out;
            }
            case "ForgotPassword":
                out.add("CodeDeliveryDetails", sendCode(user(in.get("Username").getAsString())));
                return out;
            case "ConfirmForgotPassword": {
                User user = user(in.get("Username").getAsString());
                String password = checkPassword(in.get("Password").getAsString());
                checkCode(user, in.get("ConfirmationCode").getAsString());
                user.password = password;
                return out;
            }
            case "UpdateUserAttributes": {
                String token = in.get("AccessToken").getAsString();
                // Only the access token last issued to a user is accepted here, and its expiry is
                // not checked, while the real service accepts any token that is unexpired and
                // unrevoked.
                User user = users.values().stream().filter(u -> token.equals(u.accessToken)).findFirst()
                        .orElseThrow(() -> new Fault("NotAuthorizedException", "Invalid Access Token"));
                for (JsonElement attribute : in.getAsJsonArray("UserAttributes")) {
                    JsonObject pair = attribute.getAsJsonObject();
                    user.attributes.add(pair.get("Name").getAsString(), pair.get("Value"));
                }
                // The list is always empty, while a real pool that verifies a changed email or
                // phone number sends a code and lists its delivery here.
                out.add("CodeDeliveryDetailsList", new JsonArray());
                return out;
            }
            default:
                throw new Fault("InvalidActionException", "The stand-in does not answer " + action);
        }
    }

    private User user(String name) throws Fault {
        User user = users.get(name);
        if (user == null) {
            throw new Fault("UserNotFoundException", "User does not exist.");
        }
        return user;
    }

    private static String checkPassword(String password) throws Fault {
        // Only the length is checked here, while a real pool also applies its configured rules on
        // upper and lower case letters, digits and symbols.
        if (password.length() < 8) {
            throw new Fault("InvalidPasswordException", "Password did not conform with policy: Password not long enough");
        }
        return password;
    }

    private void checkCode(User user, String code) throws Fault {
        // A code stays valid until it is used, with no expiry and no limit on wrong tries, as a
        // real pool has.
        if (!code.equals(codes.get(user.name))) {
            throw new Fault("CodeMismatchException", "Invalid verification code provided, please try again.");
        }
        codes.remove(user.name);
    }

    /** Makes a new code for the user and says where it went (mail or phone). */
    private JsonObject sendCode(User user) {
        codes.put(user.name, Tokens.code());
        boolean mail = user.attributes.has("email");
        JsonObject delivery = new JsonObject();
        delivery.addProperty("AttributeName", mail ? "email" : "phone_number");
        delivery.addProperty("DeliveryMedium", mail ? "EMAIL" : "SMS");
        String to = mail ? user.attributes.get("email").getAsString()
                : user.attributes.has("phone_number") ? user.attributes.get("phone_number").getAsString() : user.name;
        delivery.addProperty("Destination", to.charAt(0) + "***" + to.substring(Math.max(1, to.length() - 2)));
        return delivery;
    }

    private JsonObject tokens(User user, String clientId) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject id = user.attributes.deepCopy();
        id.addProperty("sub", user.sub);
        id.addProperty("aud", clientId);
        id.addProperty("token_use", "id");
        id.addProperty("cognito:username", user.name);
        id.addProperty("iss", "https://cognito-idp.standin/user-pool");
        id.addProperty("auth_time", now);
        id.addProperty("iat", now);
        id.addProperty("exp", now + 3600);
        JsonObject access = new JsonObject();
        access.addProperty("sub", user.sub);
        access.addProperty("client_id", clientId);
        access.addProperty("token_use", "access");
        access.addProperty("username", user.name);
        access.addProperty("iat", now);
        access.addProperty("exp", now + 3600);
        user.accessToken = Tokens.jwt(access);
        JsonObject result = new JsonObject();
        result.addProperty("AccessToken", user.accessToken);
        result.addProperty("IdToken", Tokens.jwt(id));
        result.addProperty("RefreshToken", Tokens.random());
        result.addProperty("ExpiresIn", 3600);
        result.addProperty("TokenType", "Bearer");
        return result;
    }

    /** A user's attribute as the pool keeps it (set at sign-up or by an update), or null. */
    public String attribute(String userName, String name) {
        User user = users.get(userName);
        return user == null || !user.attributes.has(name) ? null : user.attributes.get(name).getAsString();
    }
}
