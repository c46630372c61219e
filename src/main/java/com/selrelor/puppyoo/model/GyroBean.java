/*
 * Holds a gyro track as two parallel byte arrays plus a time. The constructor keeps the arrays it
 * is given rather than copies, so the caller and this bean share them.
 */
package com.selrelor.puppyoo.model;

/**
 * A gyro robot's track as its shadow reports it: the x and y of each point on a 256 x 256 grid
 * (unsigned bytes), and the cleaning time in seconds.
 */
public class GyroBean {
    private byte[] pointX;
    private byte[] pointY;
    private int time;

    public GyroBean() {
    }

    public GyroBean(byte[] pointX, byte[] pointY, int time) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.time = time;
    }

    public byte[] getPointX() {
        return pointX;
    }

    public byte[] getPointY() {
        return pointY;
    }

    /** The number of whole points (an x and a y each). */
    public int getPointNum() {
        // Takes the shorter array, so an x with no matching y is dropped. For example, 10 x bytes
        // and 9 y bytes give 9 points, and a null array on either side gives 0.
        return pointX == null || pointY == null ? 0 : Math.min(pointX.length, pointY.length);
    }

    public int getTime() {
        return time;
    }
}
