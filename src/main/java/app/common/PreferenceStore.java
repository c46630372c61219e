/*
 * Wraps one private SharedPreferences file in typed get and put calls, and keeps the identity info
 * there as JSON through the shared Gson. The singleton holds no state of its own: each call looks
 * the file up from the application context, so it works only once TApplication can supply a
 * context. Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.IdentityInfo;

/** The app's stored settings (account, place, switches, nicknames) and the saved identity. */
public final class PreferenceStore {
    private static final String FILE = "puppyoo";
    private static final String KEY_IDENTITY = "identity_info";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Turns null into "" so that readers of these keys get an empty string rather than null.
     */
    public void putStringOrEmpty(String key, String value) {
        putString(key, value == null ? "" : value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void saveIdentityInfo(IdentityInfo info) {
        putString(KEY_IDENTITY, GsonHolder.getGson().toJson(info));
    }

    public IdentityInfo getIdentityInfo() {
        // The null default tells "never saved" apart from a saved value; with nothing saved, a new
        // empty IdentityInfo is returned instead of null.
        String json = getString(KEY_IDENTITY, null);
        return json == null ? new IdentityInfo() : GsonHolder.getGson().fromJson(json, IdentityInfo.class);
    }
}
