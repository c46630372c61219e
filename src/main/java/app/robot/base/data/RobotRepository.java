/*
 * setThings, called by the cloud sync, rebuilds listed from the things and publishes it at once.
 * It then posts a step that copies the new list into robots only if it differs. Background readers
 * use listed and the screen uses robots. listed is always replaced whole and never edited, so a
 * reader holding it sees a complete list. RobotInfo objects are matched by thing name and reused,
 * so state set on one is kept.
 */
package app.robot.base.data;

import android.os.Handler;
import android.os.Looper;

import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.lambda.ThingDtailInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.PlaceRepository;
import app.core.base.util.api.ApiClient;

/**
 * The signed-in user's robots: one live list, in the order the user saved, that the robot list
 * shows and the cloud sync fills (the RobotInfo of a robot stays the same object while it is
 * listed, so its state can be applied in place).
 */
public final class RobotRepository {
    private static final RobotRepository INSTANCE = new RobotRepository();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The list on screen: it changes on the main thread only, where the screen reads it. */
    private final List<RobotInfo> robots = new CopyOnWriteArrayList<>();
    /** The robots as the cloud last listed them, for the sync in the background. */
    private volatile List<RobotInfo> listed = new ArrayList<>();

    private RobotRepository() {
    }

    public static RobotRepository getInstance() {
        return INSTANCE;
    }

    public List<RobotInfo> getRobots() {
        return robots;
    }

    /** The robots as last listed, ahead of the list on screen. */
    public List<RobotInfo> getListed() {
        return listed;
    }

    /** The listed robot of that thing, or null. */
    public RobotInfo getRobotInfo(String thingName) {
        // Scans the list last published; a name the cloud no longer lists gives null.
        for (RobotInfo robot : listed) {
            if (robot.getThing_Name().equals(thingName)) {
                return robot;
            }
        }
        return null;
    }

    /** Lists the things the cloud gave, keeping each known robot's state, in the saved order. */
    public synchronized void setThings(List<ThingDtailInfo> things) {
        // Synchronized so two syncs cannot both build from the same old list at once.
        Map<String, RobotInfo> known = new HashMap<>();
        for (RobotInfo robot : listed) {
            known.put(robot.getThing_Name(), robot);
        }
        // This local shadows the field until it is assigned below; the posted step holds this
        // list.
        final List<RobotInfo> listed = new ArrayList<>();
        for (ThingDtailInfo thing : things) {
            // A known thing keeps its RobotInfo object and gets fresh cloud fields; a new thing
            // gets a new RobotInfo.
            RobotInfo robot = known.containsKey(thing.getThing_Name()) ? known.get(thing.getThing_Name()) : new RobotInfo();
            robot.setThing_Name(thing.getThing_Name());
            robot.setIdentity_Id(thing.getIdentity_Id());
            robot.setFamily_id(thing.getFamily_Id());
            robot.setRoom_id(thing.getRoom_Id());
            robot.setSub_type(thing.getSub_Type());
            robot.setCommonThing(thing.isIs_CommonlyUsed_Thing());
            robot.setUserRight(thing.getUser_Right());
            robot.getContact().setJID(thing.getThing_JID());
            robot.getContact().setmNickName(thing.getThing_Nick_Name());
            robot.getContact().setUserRight(thing.getUser_Right());
            listed.add(robot);
        }
        final List<String> order = PlaceRepository.getInstance().getRobotOrder(ApiClient.getCurrentUser());
        // Collections.sort is stable, so unsaved robots keep the cloud's order. With saved order
        // [B, A] and things A, C, B, the result is B, A, C.
        Collections.sort(listed, (a, b) -> Integer.compare(rank(order, a), rank(order, b)));
        // Published before the post, so getListed and getRobotInfo see the new list before the
        // screen does.
        this.listed = listed;
        // The list on screen changes only when the robots or their order do.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // List.equals compares element by element, in order, using RobotInfo.equals.
                if (!listed.equals(robots)) {
                    robots.clear();
                    robots.addAll(listed);
                }
            }
        });
    }

    /** Saved robots first, in their saved order; new ones after them. */
    private static int rank(List<String> order, RobotInfo robot) {
        int index = order.indexOf(robot.getThing_Name());
        // MAX_VALUE puts unsaved robots last, and Integer.compare cannot overflow on it.
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    /**
     * Changes robots directly, so like every other change to it, this call must be made on the
     * main thread.
     */
    public void clear() {
        listed = new ArrayList<>();
        robots.clear();
    }
}
