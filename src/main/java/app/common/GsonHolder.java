/*
 * Holds a single Gson that both getters return, so all conversions share its default settings.
 */
package app.common;

import com.google.gson.Gson;

/** The one Gson instance the app converts its beans with. */
public final class GsonHolder {
    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson get() {
        return GSON;
    }
}
