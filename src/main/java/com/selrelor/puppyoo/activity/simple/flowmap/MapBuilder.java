/*
 * Turns robot map messages into MapBuildResult point sets scaled to a square of size pixels.
 * fromFlowMap sorts packets by PacketIndexComparator, Base64-decodes parallel x, y and type byte
 * arrays, and buckets each cell by its type. fromProMap walks a grid of int rows shifted by an ROI
 * offset, then applyRobotAndPath turns the clean_path list into edge segments, a charger point and
 * a robot point. Path and cell conversions mirror each coordinate against the map size and swap
 * axes, so input x or row becomes the vertical pixel position. Both builders grow one Rect through
 * extendBounds, flatten point lists, catch every exception and return whatever was set before a
 * failure.
 */
package com.selrelor.puppyoo.activity.simple.flowmap;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Base64;

import com.selrelor.puppyoo.model.FlowMapData;
import com.selrelor.puppyoo.model.ProMapData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 将 FlowMapData / ProMapData 转换为 {@link MapBuildResult}。
 */
public class MapBuilder {

    /**
     * Returns a new Rect grown to include point, starting from a zero-size rect at point when rect
     * is null. Example: rect (10,20)-(30,40) with point (50,5) gives (10,5)-(50,40). Width and
     * height are max minus min, so a single point yields zero size.
     */
    private static Rect extendBounds(Rect rect, Point point) {
        int top;
        int bottom;
        int right;
        int left;
        if (rect == null) {
            top = point.y;
            bottom = top;
            left = point.x;
            right = left;
        } else {
            left = rect.left;
            right = rect.right;
            top = rect.top;
            bottom = rect.bottom;
        }
        if (point.x > right) {
            right = point.x;
        }
        if (point.x < left) {
            left = point.x;
        }
        if (point.y > bottom) {
            bottom = point.y;
        }
        if (point.y < top) {
            top = point.y;
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Interleaves coordinates, for example [(1,2),(3,4)] becomes [1,2,3,4], the layout
     * Canvas.drawPoints takes. Null gives null and an empty list gives an empty array.
     */
    private static float[] pointsToFloats(ArrayList<Point> list) {
        if (list == null) {
            return null;
        }
        float[] coords = new float[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            Point point = list.get(i);
            int index = i * 2;
            coords[index] = point.x;
            coords[index + 1] = point.y;
        }
        return coords;
    }

    /**
     * Sorts in place, so the list held by the FlowMapData itself is reordered.
     */
    private static void sortByPacketIndex(List<FlowMapData.MapDataBean> list) {
        Collections.sort(list, new PacketIndexComparator());
    }

    /**
     * The flow map is a fixed 256-cell square, and size is the target pixel edge.
     */
    public static MapBuildResult fromFlowMap(FlowMapData flowMapData, int size) {
        MapBuildResult mapBuildResult = new MapBuildResult();
        try {
            List<FlowMapData.MapDataBean> map_data = flowMapData.getMap_data();
            sortByPacketIndex(map_data);
            // This is integer division: size 2048 gives 8, while any size below 256 gives 0 and
            // collapses every point onto (0,0).
            int proportion = size / 256;
            mapBuildResult.setProportion(proportion);
            mapBuildResult.setMapSize(256);
            Rect rect = null;
            ArrayList<Point> cleanList = new ArrayList<>();
            ArrayList<Point> obstacleList = new ArrayList<>();
            ArrayList<Point> pathList = new ArrayList<>();
            PointF robotPoint = new PointF();
            for (FlowMapData.MapDataBean bean : map_data) {
                // Malformed Base64 throws IllegalArgumentException, which the outer catch turns
                // into a result without point arrays.
                byte[] xBytes = Base64.decode(bean.getX_info(), Base64.DEFAULT);
                byte[] yBytes = Base64.decode(bean.getY_info(), Base64.DEFAULT);
                byte[] typeBytes = Base64.decode(bean.getMap_data(), Base64.DEFAULT);
                if (xBytes != null && yBytes != null) {
                    // Only indices present in both coordinate arrays are read. typeBytes is
                    // indexed the same way, so a shorter type array throws and aborts the whole
                    // build.
                    int min = Math.min(xBytes.length, yBytes.length);
                    for (int index = 0; index < min; index++) {
                        // Bytes are read unsigned (0..255) and mirrored. With proportion 8, a y
                        // byte of 0 gives px 256 * 8 = 2048, and 255 gives 8. The x pixel comes
                        // from the y array and vice versa.
                        int px = (256 - (yBytes[index] & 255)) * proportion;
                        int py = (256 - (xBytes[index] & 255)) * proportion;
                        int type = typeBytes[index] & 255;
                        // Type 1 is a clean point, 2 an obstacle, and 3 or 4 a path point that
                        // also moves robotPoint, so the robot ends on the last path cell in packet
                        // order. Other types are skipped.
                        if (type != 1) {
                            if (type != 2) {
                                if (type == 3 || type == 4) {
                                    Point point = new Point(px, py);
                                    pathList.add(point);
                                    robotPoint.set(px, py);
                                    rect = extendBounds(rect, point);
                                }
                            } else {
                                Point obstaclePoint = new Point(px, py);
                                obstacleList.add(obstaclePoint);
                                rect = extendBounds(rect, obstaclePoint);
                            }
                        } else {
                            Point cleanPoint = new Point(px, py);
                            // Only clean points are deduplicated. contains is a linear scan, so
                            // this step grows quadratically with the number of clean cells.
                            if (!cleanList.contains(cleanPoint)) {
                                cleanList.add(cleanPoint);
                                rect = extendBounds(rect, cleanPoint);
                            }
                        }
                    }
                }
            }
            // Arrays and the rect are set only after the loop completes. An exception mid-loop
            // therefore leaves them null while proportion and mapSize are already set.
            mapBuildResult.setCleanPoints(pointsToFloats(cleanList));
            mapBuildResult.setObstaclePoints(pointsToFloats(obstacleList));
            mapBuildResult.setPathPoints(pointsToFloats(pathList));
            mapBuildResult.setBoundingRect(rect);
            // This stays at (0,0) when there are no path cells, which FlowMarkView treats as no
            // robot.
            mapBuildResult.setRobotPosition(robotPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBuildResult;
    }

    /**
     * The grid is treated as a square with side max(rows, cols). resolution records the requested
     * size even if building fails.
     */
    public static MapBuildResult fromProMap(ProMapData proMapData, int size) {
        MapBuildResult mapBuildResult = new MapBuildResult();
        mapBuildResult.setResolution(size);
        try {
            int max = Math.max(proMapData.getMap_row(), proMapData.getMap_col());
            // Example: 200 rows by 300 columns gives max 300 and proportion 2048 / 300 = 6, so the
            // map spans 1800 px, not 2048. A max of zero throws on division.
            int proportion = size / max;
            mapBuildResult.setMapSize(max);
            mapBuildResult.setProportion(proportion);
            ProMapData.MapDataBean map_data = proMapData.getMap_data();
            List clean_area = map_data.getClean_area();
            List<Integer> roi_pos = map_data.getRoi_pos();
            // roi_pos gives the grid position of clean_area as (row, col). With fewer than two
            // entries the grid starts at 0.
            int rowOffset = (roi_pos == null || roi_pos.size() <= 1) ? 0 : roi_pos.get(0);
            int colOffset = (roi_pos == null || roi_pos.size() <= 1) ? 0 : roi_pos.get(1);
            ArrayList<Point> cleanList = new ArrayList<>();
            ArrayList<Point> obstacleList = new ArrayList<>();
            ArrayList<Point> pathList = new ArrayList<>();
            Rect rect = null;
            for (int row = 0; row < clean_area.size(); row++) {
                // Each element must be an int[]; anything else throws ClassCastException and
                // aborts the build.
                int[] rowCells = (int[]) clean_area.get(row);
                for (int col = 0; col < rowCells.length; col++) {
                    int cell = rowCells[col];
                    if (cell != 1) {
                        if (cell != 2) {
                            if (cell == 3) {
                                // Path cells are not added to the bounding rect here, unlike
                                // fromFlowMap, which includes them.
                                pathList.add(new Point((max - (colOffset + col)) * proportion, (max - (rowOffset + row)) * proportion));
                            }
                        } else {
                            Point obstaclePoint = new Point((max - (colOffset + col)) * proportion, (max - (rowOffset + row)) * proportion);
                            obstacleList.add(obstaclePoint);
                            rect = extendBounds(rect, obstaclePoint);
                        }
                    } else {
                        // Example: max 300, proportion 6, colOffset 10 and col 5 give x = (300 -
                        // 15) * 6 = 1710. Clean cells are not deduplicated here.
                        Point cleanPoint = new Point((max - (colOffset + col)) * proportion, (max - (rowOffset + row)) * proportion);
                        cleanList.add(cleanPoint);
                        rect = extendBounds(rect, cleanPoint);
                    }
                }
            }
            mapBuildResult.setCleanPoints(pointsToFloats(cleanList));
            mapBuildResult.setObstaclePoints(pointsToFloats(obstacleList));
            mapBuildResult.setPathPoints(pointsToFloats(pathList));
            mapBuildResult.setBoundingRect(rect);
            // This must run after mapSize and proportion are set, because it reads both from the
            // result.
            applyRobotAndPath(map_data, mapBuildResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBuildResult;
    }

    /**
     * Splits clean_path into segments. map_type -1 or a negative coordinate ends the current
     * segment, and types 3 and 4 add a point. Other types are ignored and do not break the
     * segment.
     */
    private static void applyRobotAndPath(ProMapData.MapDataBean mapDataBean, MapBuildResult mapBuildResult) {
        if (mapDataBean == null) {
            return;
        }
        List<ProMapData.MapDataBean.CleanPathBean> clean_path = mapDataBean.getClean_path();
        if (clean_path == null) {
            return;
        }
        int i = 0;
        PointF point = new PointF();
        ArrayList<PointF> edgeList = new ArrayList<>();
        ArrayList<PointF> segment = new ArrayList<>();
        while (i < clean_path.size()) {
            ProMapData.MapDataBean.CleanPathBean pathBean = clean_path.get(i);
            int map_type = pathBean.getMap_type();
            if (map_type == -1) {
                appendTrimmedPath(segment, edgeList);
                segment = new ArrayList<>();
            } else if (map_type == 3 || map_type == 4) {
                double x_info = pathBean.getX_info();
                double y_info = pathBean.getY_info();
                if (x_info < 0.0d || y_info < 0.0d) {
                    appendTrimmedPath(segment, edgeList);
                    segment = new ArrayList<>();
                } else {
                    // Applies the same mirror and swap as grid cells, but keeps fractions.
                    // Example: mapSize 300, proportion 6 and y_info 10.5 give x = (300 - 10.5) * 6
                    // = 1737.
                    double mapSize = mapBuildResult.getMapSize();
                    point.set(((float) (mapSize - y_info)) * mapBuildResult.getProportion(),
                            ((float) (mapSize - x_info)) * mapBuildResult.getProportion());
                    // Each point is added twice. After appendTrimmedPath drops the first and last
                    // entries, p1 p1 p2 p2 p3 p3 becomes p1 p2 p2 p3, giving start and end pairs
                    // for each line piece.
                    segment.add(new PointF(point.x, point.y));
                    segment.add(new PointF(point.x, point.y));
                }
            }
            i++;
        }
        appendTrimmedPath(segment, edgeList);
        int[] robot_pos = mapDataBean.getRobot_pos();
        // point still holds the last valid path point, or (0,0) if there was none. A copy is taken
        // because point may be overwritten with the robot position next.
        mapBuildResult.setChargerPosition(new PointF(point.x, point.y));
        // A robot_pos of (0,0) yields a null robot position. A missing or one-element robot_pos
        // leaves the robot on the same last path point as the charger. Unlike path points,
        // robot_pos[0] feeds x without swapping.
        if (robot_pos != null && robot_pos.length > 1) {
            if (robot_pos[0] == 0 && robot_pos[1] == 0) {
                point = null;
            } else {
                point.set((mapBuildResult.getMapSize() - robot_pos[0]) * mapBuildResult.getProportion(),
                        (mapBuildResult.getMapSize() - robot_pos[1]) * mapBuildResult.getProportion());
            }
        }
        mapBuildResult.setRobotPosition(point);
        mapBuildResult.setEdgePoints(pathToFloats(edgeList));
    }

    /**
     * Same interleaving as pointsToFloats, but for PointF.
     */
    private static float[] pathToFloats(ArrayList<PointF> list) {
        if (list == null) {
            return null;
        }
        float[] coords = new float[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            PointF pointF = list.get(i);
            int index = i * 2;
            coords[index] = pointF.x;
            coords[index + 1] = pointF.y;
        }
        return coords;
    }

    // 去掉线段首尾两点后追加到目标列表
    private static void appendTrimmedPath(ArrayList<PointF> segment, ArrayList<PointF> target) {
        // A one-point segment holds two entries and trims to nothing. The passed list is modified
        // in place, and callers start a fresh list after each call.
        if (segment.size() < 2) {
            return;
        }
        segment.remove(0);
        segment.remove(segment.size() - 1);
        if (segment.size() > 0) {
            target.addAll(segment);
        }
    }
}
