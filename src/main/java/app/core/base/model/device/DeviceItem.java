/*
 * Keeps a device's JID, fixed when it is made, and a count of its unread messages that starts at
 * zero and only goes up, one per addUnread call.
 */
package app.core.base.model.device;

/** One device of the user's family with the number of its messages the user has not read. */
public class DeviceItem {
    private final String jid;
    private int unreadCount;

    public DeviceItem(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void addUnread() {
        unreadCount++;
    }
}
