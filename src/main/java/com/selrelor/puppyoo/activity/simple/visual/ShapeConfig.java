/*
 * Holds one shape's settings: a name, an int type, an enabled flag, x and y values kept as
 * strings, and a list of integer indices. Every setter returns this so calls can be chained, and
 * the list reference is stored as passed.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import java.util.List;

public class ShapeConfig {

    private String name;
    private String encodedY;
    private int type;
    private String encodedX;
    private boolean enabled;

    /**
     * Null until setIndices is called.
     */
    private List<Integer> indices;

    public ShapeConfig setName(String name) {
        this.name = name;
        return this;
    }

    public ShapeConfig setEncodedX(String encodedX) {
        this.encodedX = encodedX;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getEncodedX() {
        return encodedX;
    }

    public String getEncodedY() {
        return encodedY;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ShapeConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public int getType() {
        return type;
    }

    public ShapeConfig setEncodedY(String encodedY) {
        this.encodedY = encodedY;
        return this;
    }

    public ShapeConfig setType(int type) {
        this.type = type;
        return this;
    }

    public List<Integer> getIndices() {
        return indices;
    }

    public ShapeConfig setIndices(List<Integer> indices) {
        this.indices = indices;
        return this;
    }
}
