/*
 * Reads and writes the sign-in place and account under fixed keys in the shared preference store,
 * and turns the stored login name into the account the cloud uses. Every getter reads the
 * preferences again, so what saveAccount or savePassword stored shows up on the next call. A key
 * that was never saved reads as an empty string, never null.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.selrelor.puppyoo.model.PlaceBean;

/**
 * The place (country/area and dial code) and account the user signs in with, as stored in the
 * preferences, and the account names built from them.
 */
public final class PlaceManager {
    /**
     * These keys are package-visible and name entries in the preferences file, so renaming one
     * loses whatever was saved under the old key.
     */
    static final String KEY_PLACE_NAME = "place_name";
    static final String KEY_PLACE_NUM = "place_num";
    static final String KEY_LOGIN_NAME = "loginName";
    static final String KEY_PASSWORD = "password";

    private PlaceManager() {
    }

    public static PlaceBean getCurrentPlace(Context context) {
        PreferenceStore store = PreferenceStore.getInstance();
        // Before anything is saved, both the name and the dial code come back as empty strings,
        // not null.
        return new PlaceBean(store.getString(KEY_PLACE_NAME, ""), store.getString(KEY_PLACE_NUM, ""));
    }

    public static PlaceBean getPlace(Context context) {
        return getCurrentPlace(context);
    }

    public static String getLoginName() {
        return PreferenceStore.getInstance().getString(KEY_LOGIN_NAME, "");
    }

    public static String getPassword() {
        return PreferenceStore.getInstance().getString(KEY_PASSWORD, "");
    }

    /** Keeps the place and account the user signs in with. */
    public static void saveAccount(String placeName, String placeNum, String loginName) {
        PreferenceStore store = PreferenceStore.getInstance();
        // Null arguments are stored as empty strings, so later reads never see null.
        store.putStringOrEmpty(KEY_PLACE_NAME, placeName);
        store.putStringOrEmpty(KEY_PLACE_NUM, placeNum);
        store.putStringOrEmpty(KEY_LOGIN_NAME, loginName);
    }

    public static void savePassword(String password) {
        PreferenceStore.getInstance().putStringOrEmpty(KEY_PASSWORD, password);
    }

    public static boolean isChinaPlace() {
        // Only dial codes beginning with "+86" count; an empty stored code gives false.
        return PreferenceStore.getInstance().getString(KEY_PLACE_NUM, "").startsWith("+86");
    }

    /** "+86 13800000000" for a phone number, the account itself for an e-mail address. */
    public static String joinIfDigits(String placeNum, String user) {
        // The isEmpty check is needed because TextUtils.isDigitsOnly treats an empty string as all
        // digits.
        if (!TextUtils.isEmpty(user) && TextUtils.isDigitsOnly(user) && !TextUtils.isEmpty(placeNum)) {
            // A space separates code and number here, unlike buildPhoneAccount: "+86" and
            // "13800000000" give "+86 13800000000".
            return placeNum + " " + user;
        }
        return user;
    }

    /** The account as the cloud knows it: dial code and number for a phone, else the e-mail. */
    public static String buildPhoneAccount(Context context, String account) {
        if (!TextUtils.isEmpty(account) && TextUtils.isDigitsOnly(account)) {
            // No separator is added: dial code "+86" and "13800000000" give "+8613800000000". An
            // e-mail or empty account is returned unchanged.
            return getCurrentPlace(context).getPlace_num() + account;
        }
        return account;
    }

    public static String getFullAccount() {
        return buildPhoneAccount(null, getLoginName());
    }

    public static String getUserJid() {
        return getFullAccount();
    }
}
