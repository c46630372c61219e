package app.common;

import android.content.Context;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.configs.TApplication;

/** The app's rules on robots, states, places and messages, shared by the screens. */
public final class ModeUtil {
    private ModeUtil() {
    }

    /** The language tag of the app's strings ("en", "zh-Hans", ...), from R.string.language. */
    public static String getLanguage() {
        return TApplication.getLocalizedString(R.string.language);
    }

    /** The text for a Fail_Reason of the vendor's account API. */
    public static String getErrorMessage(Context context, String reason) {
        int text = R.string.toast_hand_error;
        if ("user_not_exist".equals(reason)) {
            text = R.string.user_does_not_exist;
        } else if ("user_exist".equals(reason)) {
            text = R.string.an_account_already_exits;
        } else if ("password_error".equals(reason)) {
            text = R.string.incorrect_username_or_password;
        } else if ("code_error".equals(reason)) {
            text = R.string.invalid_verification_code;
        }
        return context.getString(text);
    }

    public static String getMessage(Context context, String reason) {
        return getErrorMessage(context, reason);
    }
}
