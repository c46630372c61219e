/*
 * Orders flow-map packets by ascending packet index so MapBuilder decodes them in sequence. Any
 * exception, such as from a null bean, makes the pair compare equal.
 */
package com.selrelor.puppyoo.activity.simple.flowmap;

import com.selrelor.puppyoo.model.FlowMapData;

import java.util.Comparator;

public final class PacketIndexComparator implements Comparator<FlowMapData.MapDataBean> {
    @Override
    public int compare(FlowMapData.MapDataBean mapDataBean, FlowMapData.MapDataBean mapDataBean2) {
        try {
            return mapDataBean.getPacket_index() - mapDataBean2.getPacket_index();
        } catch (Exception unused) {
            return 0;
        }
    }
}
