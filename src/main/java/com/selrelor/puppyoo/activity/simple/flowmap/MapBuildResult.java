/*
 * Holds one built map for drawing. MapBuilder fills it and FlowMarkView reads it. There is no
 * logic beyond getters and setters, which store and return the given references as they are. Point
 * sets are flat float arrays of interleaved x, y pixel coordinates, already multiplied by
 * proportion. boundingRect encloses the points that the builder passed through its bounds step.
 */
package com.selrelor.puppyoo.activity.simple.flowmap;

import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 地图数据构建结果，由 {@link MapBuilder} 产出。
 */
public class MapBuildResult {

    /**
     * Interleaved x, y pixel coordinates, for example [x0, y0, x1, y1]. These stay null when
     * building failed before the arrays were set.
     */
    private float[] cleanPoints;
    private float[] obstaclePoints;
    private float[] pathPoints;

    /**
     * Smallest Rect around the points added to the bounds. It is null when no such point was
     * added, or when building failed first.
     */
    private Rect boundingRect;
    /**
     * Grid side in cells: 256 for flow maps, or the larger of the row and column counts for grid
     * maps.
     */
    private int mapSize;
    /**
     * Pixels per cell, the integer quotient of the requested size by mapSize. For example, 2048 /
     * 256 gives 8.
     */
    private int proportion;
    /**
     * Robot pixel position. For grid maps it is null when the reported position is (0,0).
     */
    private PointF robotPosition;
    private Point origin;

    private Picture mapPicture;
    /**
     * The requested pixel size. Only the grid-map builder sets it.
     */
    private int resolution;

    /**
     * For grid maps, this is a copy of the last valid path point, or (0,0) when there was none.
     */
    private PointF chargerPosition;

    private boolean finished;
    private Path lanePath;
    private double scale;

    /**
     * Points taken two at a time, each consecutive pair being the start and end of one line piece
     * of the cleaning route.
     */
    private float[] edgePoints;
    private Path routePath;
    private PointF startPoint;
    private PointF endPoint;
    private String mapName;
    private PointF markerPoint;
    private Picture contoursPicture;

    public MapBuildResult() {
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setContoursPicture(Picture picture) {
        this.contoursPicture = picture;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setEdgePoints(float[] edgePoints) {
        this.edgePoints = edgePoints;
    }

    public int getMapSize() {
        return this.mapSize;
    }

    public String getMapName() {
        return this.mapName;
    }

    public PointF getMarkerPoint() {
        return this.markerPoint;
    }

    public float[] getCleanPoints() {
        return this.cleanPoints;
    }

    public float[] getObstaclePoints() {
        return this.obstaclePoints;
    }

    public float[] getPathPoints() {
        return this.pathPoints;
    }

    public Picture getMapPicture() {
        return this.mapPicture;
    }

    public int getProportion() {
        return this.proportion;
    }

    public double getScale() {
        return this.scale;
    }

    public PointF getRobotPosition() {
        return this.robotPosition;
    }

    public int getResolution() {
        return this.resolution;
    }

    public PointF getChargerPosition() {
        return this.chargerPosition;
    }

    public float[] getEdgePoints() {
        return this.edgePoints;
    }

    public Path getLanePath() {
        return this.lanePath;
    }

    public Point getOrigin() {
        return this.origin;
    }

    public Picture getContoursPicture() {
        return this.contoursPicture;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setObstaclePoints(float[] obstaclePoints) {
        this.obstaclePoints = obstaclePoints;
    }

    public void setPathPoints(float[] pathPoints) {
        this.pathPoints = pathPoints;
    }

    public void setRobotPosition(PointF pointF) {
        this.robotPosition = pointF;
    }

    public void setChargerPosition(PointF pointF) {
        this.chargerPosition = pointF;
    }

    public void setMapPicture(Picture picture) {
        this.mapPicture = picture;
    }

    public void setLanePath(Path path) {
        this.lanePath = path;
    }

    public Path getRoutePath() {
        return this.routePath;
    }

    public PointF getEndPoint() {
        return this.endPoint;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public void setMarkerPoint(PointF pointF) {
        this.markerPoint = pointF;
    }

    public void setCleanPoints(float[] cleanPoints) {
        this.cleanPoints = cleanPoints;
    }

    public Rect getBoundingRect() {
        return this.boundingRect;
    }

    public void setRoutePath(Path path) {
        this.routePath = path;
    }

    public void setEndPoint(PointF pointF) {
        this.endPoint = pointF;
    }

    public void setMapSize(int mapSize) {
        this.mapSize = mapSize;
    }

    public void setBoundingRect(Rect rect) {
        this.boundingRect = rect;
    }

    public PointF getStartPoint() {
        return this.startPoint;
    }

    public void setStartPoint(PointF pointF) {
        this.startPoint = pointF;
    }

    public void setOrigin(Point point) {
        this.origin = point;
    }
}
