package app.common;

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
}
