/*
 * Mutable record of a drawn segment or box that GeometryUtil reads for hit tests. The start and
 * end coordinates drive the line and rectangle checks, while the corner points feed the
 * quadrilateral test, which reorders them on this same object. Corners are null until set; the
 * single start and end setters return nothing, while the others return this for chaining.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.graphics.Point;

/**
 * Start and end coordinates of a drawn line or rectangle, plus its four corner points A, B, C and D.
 */
public class StraightLine {
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    /**
     * When GeometryUtil.orderCorners reorders, pointA stays first and the corner farthest from it
     * moves to pointC, so A, B, C and D run around the quad.
     */
    private Point pointA;
    private Point pointB;
    private Point pointC;
    private Point pointD;

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public Point getPointC() {
        return pointC;
    }

    public Point getPointD() {
        return pointD;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    @Override
    public String toString() {
        return "StraightLine{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", endX=" + endX +
                ", endY=" + endY +
                ", pointA=" + pointA +
                ", pointB=" + pointB +
                ", pointC=" + pointC +
                ", pointD=" + pointD +
                '}';
    }

    /**
     * Sets start and end together and returns this; the corner points are left as they were.
     */
    public StraightLine setCoordinates(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        return this;
    }

    public int getEndY() {
        return endY;
    }

    public Point getPointA() {
        return pointA;
    }

    public Point getPointB() {
        return pointB;
    }

    public StraightLine setPointB(Point b) {
        pointB = b;
        return this;
    }

    public StraightLine setPointC(Point c) {
        pointC = c;
        return this;
    }

    public StraightLine setPointD(Point d) {
        pointD = d;
        return this;
    }

    public int getEndX() {
        return endX;
    }

    public StraightLine setPointA(Point pointA) {
        this.pointA = pointA;
        return this;
    }
}
