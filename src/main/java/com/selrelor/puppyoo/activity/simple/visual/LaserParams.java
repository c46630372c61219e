/*
 * Mutable holder for a mask string, an encoded string, a point count and start and end cell
 * arrays, read and written through plain getters and setters. configure sets four of these in one
 * call and returns the same instance so calls can be chained; it leaves encoded unchanged. The
 * arrays are stored as passed, so the caller and this object share them.
 */
package com.selrelor.puppyoo.activity.simple.visual;

/**
 * 参数信息
 */

public class LaserParams {
    /**
     * Encode information
     */
    private String encoded;

    private String mask;

    private int[] startCell;

    private int[] endCell;

    private int pointCount;

    public void setMask(String mask) {
        this.mask = mask;
    }

    public int getPointCount() {
        return pointCount;
    }

    public String getMask() {
        return mask;
    }

    public String getEncoded() {
        return encoded;
    }

    public int[] getStartCell() {
        return startCell;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setStartCell(int[] startCell) {
        this.startCell = startCell;
    }

    public int[] getEndCell() {
        return endCell;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public void setEndCell(int[] endCell) {
        this.endCell = endCell;
    }

    public LaserParams configure(String mask, int pointCount, int[] startCell, int[] endCell) {
        this.mask = mask;
        this.pointCount = pointCount;
        this.startCell = startCell;
        this.endCell = endCell;
        return this;
    }
}
