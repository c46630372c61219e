/*
 * Holds a track's points in two forms: as byte arrays pointX and pointY, and as int arrays pointXI
 * and pointYI. Each of the four is set and read on its own, nothing here converts between them,
 * and every setter returns this for chaining.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import java.util.Arrays;

public class Track {
    private byte[] pointY;
    private byte[] pointX;
    private int[] pointYI;
    private int[] pointXI;

    public Track setPointX(byte[] pointX) {
        this.pointX = pointX;
        return this;
    }

    public Track setPointY(byte[] pointY) {
        this.pointY = pointY;
        return this;
    }

    public byte[] getPointY() {
        return pointY;
    }

    public int[] getPointYI() {
        return pointYI;
    }

    /**
     * Arrays.toString prints null for an unset array, so this works before all four arrays are
     * set.
     */
    @Override
    public String toString() {
        return "Track{" +
                "pointY=" + Arrays.toString(pointY) +
                ", pointX=" + Arrays.toString(pointX) +
                ", pointYI=" + Arrays.toString(pointYI) +
                ", pointXI=" + Arrays.toString(pointXI) +
                '}';
    }

    public byte[] getPointX() {
        return pointX;
    }

    public Track setPointYI(int[] pointYI) {
        this.pointYI = pointYI;
        return this;
    }

    public Track setPointXI(int[] pointXI) {
        this.pointXI = pointXI;
        return this;
    }

    public int[] getPointXI() {
        return pointXI;
    }
}
