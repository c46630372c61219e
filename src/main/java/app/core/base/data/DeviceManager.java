/*
 * Counts, per device, how many of the family's cloud messages are newer than the last time
 * markRead ran; the read time is stored in preferences per current user.
 */
package app.core.base.data;

import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.MessageBean;
import com.selrelor.puppyoo.model.lambda.QueryThingMessageResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.common.PreferenceStore;
import app.core.base.model.device.DeviceItem;
import app.core.base.util.api.ApiClient;
import robot.cloud.RobotCloudService;

/**
 * The devices of the signed-in user's family that have sent messages, each with the number the
 * user has not read yet (sent after the user last opened the messages).
 */
public final class DeviceManager {
    private static final String KEY_READ = "messages_read_";
    /**
     * Eagerly created singleton; it keeps no state of its own beyond the stored read time.
     */
    private static final DeviceManager INSTANCE = new DeviceManager();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /** Asks the cloud for the family's messages (call it off the main thread). */
    public List<DeviceItem> queryDevices(String familyJid) {
        // Insertion order keeps devices in the order their first message arrives.
        Map<String, DeviceItem> devices = new LinkedHashMap<>();
        ResponseBean<QueryThingMessageResponse> reply = RobotCloudService.queryThingMessages();
        if (reply.isSuccess() && reply.getObject().getMessage() != null) {
            // A missing stored time reads as 0, so on first use every message counts as unread.
            long read = PreferenceStore.getInstance().getLong(KEY_READ + ApiClient.getCurrentUser(), 0);
            for (MessageBean message : reply.getObject().getMessage()) {
                DeviceItem device = devices.get(message.getThing_JID());
                if (device == null) {
                    device = new DeviceItem(message.getThing_JID());
                    devices.put(message.getThing_JID(), device);
                }
                // Example: with a read time of 1000, messages at 900 and 1100 for one device leave
                // it listed with one unread.
                if (message.getMessage_Time() > read) {
                    device.addUnread();
                }
            }
        }
        // A failed or empty reply yields an empty list.
        return new ArrayList<>(devices.values());
    }

    /** The user has seen the messages up to now. */
    public void markRead() {
        // Stores the current time in milliseconds; messages with a later time count as unread.
        PreferenceStore.getInstance().putLong(KEY_READ + ApiClient.getCurrentUser(), System.currentTimeMillis());
    }
}
