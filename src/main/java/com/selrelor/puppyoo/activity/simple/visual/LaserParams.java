package com.selrelor.puppyoo.activity.simple.visual;

/**
 * 参数信息
 */

public class LaserParams {
    /**
     * Encode information
     */
    private String encoded;

    private String name;

    private int[] xBytes;

    private int[] yBytes;

    /**
     * Stored as given and not checked against the array lengths.
     */
    private int pointCount;

    public void setName(String name) {
        this.name = name;
    }

    public int getPointCount() {
        return pointCount;
    }

    public String getName() {
        return name;
    }

    public String getEncoded() {
        return encoded;
    }

    public int[] getXBytes() {
        return xBytes;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setXBytes(int[] xBytes) {
        this.xBytes = xBytes;
    }

    public int[] getYBytes() {
        return yBytes;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public void setYBytes(int[] yBytes) {
        this.yBytes = yBytes;
    }

    /**
     * Sets every field except encoded and returns this so calls can be chained.
     */
    public LaserParams configure(String name, int pointCount, int[] xBytes, int[] yBytes) {
        this.name = name;
        this.pointCount = pointCount;
        this.xBytes = xBytes;
        this.yBytes = yBytes;
        return this;
    }
}
