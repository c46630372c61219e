/*
 * Holds one map in the later protocol. map_row and map_col are plain ints, and map_data carries
 * the cell rows, roi_pos, the driven path and the robot's position, with the two totals in seconds
 * and square metres. All fields are read-only and are filled from outside the class, so any list
 * or array may be null if the source left it out.
 */
package com.selrelor.puppyoo.model;

import java.util.List;

/**
 * A map a robot of a later protocol sends: a grid of cells (rows of types) placed at an offset,
 * the path it drove and where it is, with the cleaning time and the area it measured.
 */
public class ProMapData {
    private int map_row;
    private int map_col;
    private MapDataBean map_data;
    private int clean_time_s;
    private int clean_area_m2;

    public int getMap_row() {
        return map_row;
    }

    public int getMap_col() {
        return map_col;
    }

    public MapDataBean getMap_data() {
        return map_data;
    }

    public int getClean_time_s() {
        return clean_time_s;
    }

    public int getClean_area_m2() {
        return clean_area_m2;
    }

    public static class MapDataBean {
        /**
         * One int array per grid row, each value the type of one cell.
         */
        private List<int[]> clean_area;
        private List<Integer> roi_pos;
        private List<CleanPathBean> clean_path;
        /**
         * An int array, so a reader must check its length before taking x and y from it.
         */
        private int[] robot_pos;

        public List<int[]> getClean_area() {
            return clean_area;
        }

        public List<Integer> getRoi_pos() {
            return roi_pos;
        }

        public List<CleanPathBean> getClean_path() {
            return clean_path;
        }

        public int[] getRobot_pos() {
            return robot_pos;
        }

        /** A point of the path, or a break in it (map_type -1). */
        public static class CleanPathBean {
            /**
             * A value of -1 marks a break, so a drawer should start a new segment at the next
             * point instead of joining the two.
             */
            private int map_type;
            /**
             * Coordinates are doubles here, unlike the int cells of clean_area.
             */
            private double x_info;
            private double y_info;

            public int getMap_type() {
                return map_type;
            }

            public double getX_info() {
                return x_info;
            }

            public double getY_info() {
                return y_info;
            }
        }
    }
}
