/*
 * Holds one protocol 1.0 map as a list of packets plus two totals. Each packet's x_info, y_info
 * and map_data are encoded strings that a reader must decode and line up entry by entry to get
 * cells. packet_index gives each packet's place, so the packets can be put in order whatever order
 * they arrive in.
 */
package com.selrelor.puppyoo.model;

import java.util.List;

/**
 * A map a robot of protocol 1.0 streams: packets of cells on a 256 x 256 grid (x, y and the
 * cell's type, each Base64 bytes), with the cleaning time and the area it measured.
 */
public class FlowMapData {
    private List<MapDataBean> map_data;
    /**
     * Seconds, and square metres below, as the suffixes say; neither is converted here.
     */
    private int clean_time_s;
    private int clean_area_m2;

    public List<MapDataBean> getMap_data() {
        return map_data;
    }

    public int getClean_time_s() {
        return clean_time_s;
    }

    public int getClean_area_m2() {
        return clean_area_m2;
    }

    /** One packet: its place in the map, and the x, y and type of its cells. */
    public static class MapDataBean {
        private int packet_index;
        private String x_info;
        private String y_info;
        private String map_data;

        public int getPacket_index() {
            return packet_index;
        }

        public String getX_info() {
            return x_info;
        }

        public String getY_info() {
            return y_info;
        }

        public String getMap_data() {
            return map_data;
        }
    }
}
