/*
 * Plain holder for one shape's name, label and int type, and its x and y coordinates as two int
 * arrays. The arrays are stored and returned by reference, so a caller's changes to them show
 * through. The setters return nothing.
 */
package com.selrelor.puppyoo.activity.simple.visual;

public class ShapeData {
    private String name;
    private String label;
    private int type;
    private int[] xs;
    private int[] ys;

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getYs() {
        return ys;
    }

    public int[] getXs() {
        return xs;
    }

    public void setYs(int[] ys) {
        this.ys = ys;
    }

    public void setXs(int[] xs) {
        this.xs = xs;
    }
}
