/*
 * Keeps accounts, pending codes and login sessions only in memory, so all of them are lost when
 * the process ends. A login URL's session works once, because the login path removes it, so each
 * login needs a fresh pre-login or register. A code is used up only when it matches: a wrong code
 * leaves it valid, and a new verify request replaces any earlier code. A path under PATH that
 * matches no case returns false, leaving it to another part. Every answer it gives has status 200,
 * and failure shows only in Request_Result.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor's account API that accounts of +86 places use: pre-login (a login URL
 * for the account), login at that URL (a token), the user's identity, verification codes for
 * registering and for a new password, register and change password. Answers carry Fail_Reason on
 * failure; each code is made per request and can be read as value("code:&lt;account&gt;").
 */
public final class VendorAccountPart implements CloudStandIn.Part {
    private static final String HOST = "ACCOUNT_API_ID.execute-api.cn-north-1.amazonaws.com.cn";
    private static final String PATH = "/" + HOST + "/prod/";
    private static final String URL = "https://" + HOST + "/prod/";

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The account each login URL was made for, by the URL's session. */
    private final Map<String, String> loginSessions = new ConcurrentHashMap<>();

    private static final class Account {
        String password;
        String token;
        final String identityId = "cn-north-1:" + UUID.randomUUID();

        Account(String password) {
            this.password = password;
        }
    }

    @Override
    public String value(String key) {
        return key.startsWith("code:") ? codes.get(key.substring(5)) : null;
    }

    @Override
    public boolean handle(CloudStandIn.Request request) throws IOException {
        if (!request.path.startsWith(PATH)) {
            return false;
        }
        JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
        String accountName = String.valueOf(text(in, "User_Account"));
        Account account = accounts.get(accountName);
        JsonObject out = new JsonObject();
        String fail = null;
        switch (request.path.substring(PATH.length())) {
            case "Puppyoo_Pre_Login":
                if (account == null) {
                    fail = "user_not_exist";
                } else {
                    out.addProperty("Login_Url", loginUrl(accountName));
                }
                break;
            case "Puppyoo_Login": {
                String query = request.exchange.getRequestURI().getQuery();
                String session = query == null ? "" : query.replace("session=", "");
                if (account == null || !accountName.equals(loginSessions.remove(session))) {
                    fail = "session_error";
                } else if (!account.password.equals(text(in, "Password"))) {
                    fail = "password_error";
                } else {
                    account.token = Tokens.random();
                    out.addProperty("Token", account.token);
                }
                break;
            }
            case "Puppyoo_Get_Identity":
                if (account == null || account.token == null
                        || in.has("Token") && !(account.token.equals(text(in, "Token")) && account.password.equals(text(in, "Password")))) {
                    fail = "password_error";
                } else {
                    out.addProperty("identityId", account.identityId);
                    out.addProperty("region", "cn-north-1");
                }
                break;
            case "Puppyoo_Identify_Verify":
                boolean register = "register".equals(text(in, "Type"));
                if (register == (account != null)) {
                    fail = register ? "user_exist" : "user_not_exist";
                } else {
                    codes.put(accountName, Tokens.code());
                    out.addProperty("Register_Url", URL + (register ? "Puppyoo_Register" : "Puppyoo_Change_Password"));
                }
                break;
            case "Puppyoo_Register":
                if (account != null) {
                    fail = "user_exist";
                } else if (!checkCode(accountName, text(in, "Verify_Code"))) {
                    fail = "code_error";
                } else {
                    accounts.put(accountName, new Account(text(in, "Password")));
                    out.addProperty("Login_Url", loginUrl(accountName));
                }
                break;
            case "Puppyoo_Change_Password":
                if (account == null) {
                    fail = "user_not_exist";
                } else if (!checkCode(accountName, text(in, "Verify_Code"))) {
                    fail = "code_error";
                } else {
                    account.password = text(in, "New_Password");
                }
                break;
            default:
                return false;
        }
        out.addProperty("Request_Result", fail == null ? "success" : "fail");
        if (fail != null) {
            out.addProperty("Fail_Reason", fail);
        }
        request.json(200, out.toString());
        return true;
    }

    private String loginUrl(String accountName) {
        String session = Tokens.random();
        loginSessions.put(session, accountName);
        return URL + "Puppyoo_Login?session=" + session;
    }

    private boolean checkCode(String accountName, String code) {
        return code != null && codes.remove(accountName, code);
    }

    private static String text(JsonObject in, String name) {
        JsonElement value = in.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
