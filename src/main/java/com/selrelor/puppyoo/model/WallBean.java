/*
 * Holds virtual walls and zones as parallel x and y arrays, plus the laser map's size and origin.
 * Only getters exist, so nothing in the class assigns the fields. A bean made with new returns
 * null arrays, 0 for both sizes and a null origin.
 */
package com.selrelor.puppyoo.model;

import java.util.List;

/**
 * A robot's virtual walls and zones. A visual robot's: wall ends and no-go rectangle corners as
 * unsigned bytes on its 256 x 256 grid (two entries per wall or rectangle). A laser robot's: cells
 * of its map (two per wall, four corners per cleaning area or forbidden zone), with the map's size
 * in cells and its origin (x, y).
 */
public class WallBean {
    /**
     * Java bytes are signed, so read each one as b & 0xFF: a stored -128 is grid position 128, and
     * -1 is 255.
     */
    private byte[] wall_line_x;
    private byte[] wall_line_y;
    private byte[] wall_rect_x;
    private byte[] wall_rect_y;
    private int[] laser_wall_line_x;
    private int[] laser_wall_line_y;
    private int[] planning_rect_x;
    private int[] planning_rect_y;
    private int[] forbidden_zone_x;
    private int[] forbidden_zone_y;
    private int mapWidth;
    private int mapHigh;
    private List<Integer> mapOrigin;

    /**
     * Returns the array itself, not a copy, so writing into the result changes this bean; the same
     * holds for every array getter below.
     */
    public byte[] getWall_line_x() {
        return wall_line_x;
    }

    public byte[] getWall_line_y() {
        return wall_line_y;
    }

    public byte[] getWall_rect_x() {
        return wall_rect_x;
    }

    public byte[] getWall_rect_y() {
        return wall_rect_y;
    }

    public int[] getLaser_wall_line_x() {
        return laser_wall_line_x;
    }

    public int[] getLaser_wall_line_y() {
        return laser_wall_line_y;
    }

    public int[] getPlanning_rect_x() {
        return planning_rect_x;
    }

    public int[] getPlanning_rect_y() {
        return planning_rect_y;
    }

    public int[] getForbidden_zone_x() {
        return forbidden_zone_x;
    }

    public int[] getForbidden_zone_y() {
        return forbidden_zone_y;
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public int getMapHigh() {
        return mapHigh;
    }

    public List<Integer> getMapOrigin() {
        return mapOrigin;
    }
}
