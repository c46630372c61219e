package com.selrelor.puppyoo.activity.simple.visual;

import java.util.List;

public class ShapeConfig {

    private String name;
    private String description;
    private int type;
    private String path;
    private boolean enabled;

    private List<Integer> indices;

    public ShapeConfig setName(String name) {
        this.name = name;
        return this;
    }

    public ShapeConfig setPath(String path) {
        this.path = path;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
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

    public ShapeConfig setDescription(String description) {
        this.description = description;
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
