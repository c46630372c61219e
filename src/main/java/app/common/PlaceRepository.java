/*
 * Saves and restores, per user, the order of that user's robots as a comma-joined string of thing
 * names in the preference store.
 */
package app.common;

import android.text.TextUtils;

import com.selrelor.puppyoo.model.RobotInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order in which each user has put their robots, kept in the preferences. */
public final class PlaceRepository {
    /**
     * The user is appended to this prefix, so each user keeps a separate order.
     */
    private static final String KEY_ORDER = "robot_order_";
    private static final PlaceRepository INSTANCE = new PlaceRepository();

    private PlaceRepository() {
    }

    public static PlaceRepository getInstance() {
        return INSTANCE;
    }

    public void saveRobotOrder(String user, List<RobotInfo> robots) {
        List<String> names = new ArrayList<>();
        for (RobotInfo robot : robots) {
            names.add(robot.getThing_Name());
        }
        // An empty robot list stores "", which getRobotOrder reads back as an empty order.
        PreferenceStore.getInstance().putString(KEY_ORDER + user, TextUtils.join(",", names));
    }

    /** The thing names in the user's order (empty when none was saved). */
    public List<String> getRobotOrder(String user) {
        String saved = PreferenceStore.getInstance().getString(KEY_ORDER + user, "");
        // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from a
        // non-empty result. A thing name holding a comma comes back as two entries.
        return saved.isEmpty() ? new ArrayList<String>() : Arrays.asList(saved.split(","));
    }
}
