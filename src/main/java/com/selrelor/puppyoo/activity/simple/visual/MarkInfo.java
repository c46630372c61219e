/*
 * Plain mutable record for one mark: a cell string, an integer width and height, x and y value
 * lists, an index list and a scale factor, each with its own getter and setter.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import java.util.List;

/**
 * Holder for a mark's cells, size, point lists, indices and scale. update replaces every field at
 * once, and the lists are kept as the same objects, so later changes to them show here.
 */
public class MarkInfo {
    /**
     * Fields start at 0, null and 0.0, and no setter checks its input, so readers must handle a
     * record that was never filled.
     */
    private int width;
    private int height;
    private String cells;
    /**
     * Nothing here ties the sizes of xValues, yValues and indices together; keeping them
     * consistent is up to whoever sets them.
     */
    private List<Double> xValues;
    private List<Double> yValues;
    private List<Integer> indices;

    private double scale;


    public void update(String cells, int width, int height, List<Double> xValues, List<Double> yValues, List<Integer> indices, double scale) {
        this.cells = cells;
        this.width = width;
        this.height = height;
        this.xValues = xValues;
        this.yValues = yValues;
        this.indices = indices;
        this.scale = scale;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setYValues(List<Double> yValues) {
        this.yValues = yValues;
    }

    public double getScale() {
        return scale;
    }

    public int getWidth() {
        return width;
    }

    public List<Double> getXValues() {
        return xValues;
    }

    public List<Double> getYValues() {
        return yValues;
    }

    public int getHeight() {
        return height;
    }

    public List<Integer> getIndices() {
        return indices;
    }

    public void setXValues(List<Double> xValues) {
        this.xValues = xValues;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCells() {
        return cells;
    }

    public void setCells(String cells) {
        this.cells = cells;
    }

    public void setIndices(List<Integer> indices) {
        this.indices = indices;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}
