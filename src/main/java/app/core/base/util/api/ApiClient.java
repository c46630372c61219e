/*
 * Each public call names an endpoint and a flat list of field names and values. post turns them
 * into a JSON body, sends it, parses the reply into the requested type and decides success, while
 * read collects the reply text. Most calls fill User_Account with the full account from
 * PlaceManager, but getIdentity, postPreLogin, openLoginUrl and checkAccount take it as an
 * argument. register also sends the code stored earlier by setVerifyCode, so that must be set
 * first. Every failure comes back as a non-OK bean rather than an exception.
 */
package app.core.base.util.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.model.ChinaOperationResponse;
import com.selrelor.puppyoo.model.ChinaVerificationResponse;
import com.selrelor.puppyoo.model.IdentityInfo;
import com.selrelor.puppyoo.model.ResponseBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.common.GsonHolder;
import app.common.Logger;
import app.common.PlaceManager;
import app.core.base.constant.RobotCtrlCommand2;

/**
 * The vendor's account API (accounts of +86 places): each call posts JSON and reads the JSON
 * reply into a ResponseBean, which is a success unless the reply names a Fail_Reason.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    /** The code the user typed for a pending registration, sent with the register request. */
    private static volatile String verifyCode;

    public static void setVerifyCode(String code) {
        // Volatile, so a code set on one thread is seen by the background thread that runs
        // register.
        verifyCode = code;
    }

    /** The signed-in account, under which the user's own settings (such as the robot order) are kept. */
    public static String getCurrentUser() {
        return PlaceManager.getFullAccount();
    }

    /** Sends a command to the robot with that JID through the vendor's robot server. */
    public ResponseBean<String> sendCommand(String jid, RobotCtrlCommand2 command) {
        // The reply is read as a raw JsonObject, so its fields can be checked here before it is
        // turned into text.
        ResponseBean<JsonObject> reply = post(Endpoints.getDataPostUrl(), JsonObject.class, "To_JID", jid,
                "Command", String.valueOf(command.code));
        ResponseBean<String> bean = new ResponseBean<>();
        // The status is the one post decided, so a 200 reply carrying Fail_Reason stays non-OK:
        // {"Fail_Reason":"x"} gives a non-OK bean with info "x".
        bean.setStatus(reply.getStatus());
        JsonObject answer = reply.getObject();
        // The server's reason for a command it could not pass on is the error text.
        bean.setInfo(answer != null && answer.has("Fail_Reason") ? answer.get("Fail_Reason").getAsString() : reply.getInfo());
        // The object is the reply's JSON text, or null when nothing was parsed.
        bean.setObject(answer == null ? null : answer.toString());
        return bean;
    }

    public ResponseBean<IdentityInfo> getIdentity(String token, String account, String password) {
        return post(Endpoints.getIdentityUrl(), IdentityInfo.class, "Token", token, "User_Account", account, "Password", password);
    }

    public ResponseBean<IdentityInfo> requestIdentity(String userName, String clientId, String clientSecret) {
        // Unlike getIdentity, this takes the account from PlaceManager and sends the user name and
        // client credentials instead of a token and password.
        return post(Endpoints.getIdentityUrl(), IdentityInfo.class, "User_Name", userName,
                "User_Account", PlaceManager.getFullAccount(), "Client_Id", clientId, "Client_Secret", clientSecret);
    }

    public static ResponseBean<ChinaOperationResponse> postPreLogin(String account, String url) {
        // Posts to whatever URL the caller passes, with only the account in the body.
        return post(url, ChinaOperationResponse.class, "User_Account", account);
    }

    public static ResponseBean<ChinaOperationResponse> requestLoginUrl(String clientId, String clientType) {
        // Asks the pre-login endpoint about this client; the login URL that openLoginUrl later
        // opens comes from such a reply.
        return post(Endpoints.getPreLoginUrl(), ChinaOperationResponse.class, "User_Account", PlaceManager.getFullAccount(),
                "Client_Id", clientId, "Client_Type", clientType);
    }

    /** Signs in at a login URL the pre-login gave; the reply carries the session token. */
    public static ResponseBean<ChinaOperationResponse> openLoginUrl(String url, String account, String password) {
        return post(url, ChinaOperationResponse.class, "User_Account", account, "Password", password);
    }

    public static ResponseBean<ChinaOperationResponse> changePassword(String type, String clientId, String code,
                                                                      String newPassword, String confirmPassword) {
        return post(Endpoints.getChangePasswordUrl(), ChinaOperationResponse.class, "Type", type, "Client_Id", clientId,
                "User_Account", PlaceManager.getFullAccount(), "Verify_Code", code, "New_Password", newPassword,
                "Confirm_Password", confirmPassword);
    }

    public static ResponseBean<ChinaOperationResponse> register(String type, String userName, String password,
                                                                String email, String phone) {
        // Verify_Code is whatever setVerifyCode stored last. If it was never set, Gson writes it
        // as JSON null.
        return post(Endpoints.getRegisterUrl("cn-north-1"), ChinaOperationResponse.class, "Type", type,
                "User_Account", PlaceManager.getFullAccount(), "User_Name", userName, "Password", password,
                "Email", email, "Phone", phone, "Verify_Code", verifyCode);
    }

    public static ResponseBean<ChinaVerificationResponse> requestVerification(String type, String clientId) {
        return post(Endpoints.getIdentifyVerifyUrl(), ChinaVerificationResponse.class, "Type", type,
                "Client_Id", clientId, "User_Account", PlaceManager.getFullAccount());
    }

    public static ResponseBean<ChinaOperationResponse> checkAccount(String userName, String password) {
        // Posts to the same pre-login endpoint as requestLoginUrl, but with the typed name and
        // password as account and password.
        return post(Endpoints.getPreLoginUrl(), ChinaOperationResponse.class, "User_Account", userName, "Password", password);
    }

    private static <T> ResponseBean<T> post(String url, Class<T> type, String... fields) {
        // Fields come as name, value pairs, so the array must have an even length:
        // ("A","1","B","2") gives {"A":"1","B":"2"}, and a null value becomes JSON null.
        ResponseBean<T> bean = new ResponseBean<>();
        JsonObject body = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            body.addProperty(fields[i], fields[i + 1]);
        }
        try {
            // Endpoints.resolve gives the URL actually opened; the log below shows the one passed
            // in.
            HttpURLConnection connection = (HttpURLConnection) new URL(Endpoints.resolve(url)).openConnection();
            // Allows 15 s to connect and 15 s between reads. A timeout is an IOException and ends
            // in the catch.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Writing the body sends the request. The stream is closed before the response code is
            // asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Replies of 400 and above come on the error stream, which is still parsed, so an
            // error body is kept in the bean's object.
            String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            JsonElement reply = JsonParser.parseString(text);
            // The object is set whatever the status, so onFail callers can still read a parsed
            // error reply.
            bean.setObject(GsonHolder.getGson().fromJson(reply, type));
            // Only HTTP 200 with a JSON object lacking Fail_Reason counts. A 201 or a JSON array
            // stays at the new bean's non-OK status.
            if (status == 200 && reply.isJsonObject() && !reply.getAsJsonObject().has("Fail_Reason")) {
                bean.setStatusOK();
            }
        } catch (IOException | RuntimeException e) {
            // Network errors and Gson or parse failures (RuntimeExceptions) both end here. The
            // bean keeps its non-OK status, and the exception text becomes its info.
            Logger.e(TAG, "Request to " + url + " failed.", e);
            bean.setInfo(e.toString());
        }
        return bean;
    }

    private static String read(InputStream in) throws IOException {
        // Copies the stream in 4 KB chunks and decodes once at the end, so a UTF-8 character split
        // between two chunks still decodes. The try block closes the stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream stream = in) {
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
