/*
 * Loader that queries the device manager with a fixed account string, then sets the robot list
 * fragment's unread badge from the devices it returns.
 */
package com.selrelor.puppyoo.fragment;

import java.util.List;

import app.core.base.data.DeviceManager;
import app.core.base.model.device.DeviceItem;
import app.core.base.task.DataLoader;

class DeviceListLoader extends DataLoader<List<DeviceItem>> {

    final RobotListFragment fragment;

    DeviceListLoader(RobotListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<DeviceItem> data) {
        // A count shows only when exactly one device comes back with unread messages; an empty
        // list or several devices clear the badge to 0.
        if (data.size() == 1 && data.get(0).getUnreadCount() > 0) {
            fragment.setUnreadBadge(data.get(0).getUnreadCount());
        } else {
            fragment.setUnreadBadge(0);
        }
    }

    @Override
    public List<DeviceItem> loadData() {
        return DeviceManager.getInstance().queryDevices("11111111111@family");
    }
}
