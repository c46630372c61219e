package com.selrelor.puppyoo.activity.simple.visual;

import java.util.ArrayList;

/**
 * Drawing modes, shape type names and the action names for adding or removing a virtual wall.
 */
public class VisualConstants {
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAW = 1;

    public static final String TYPE_LINE = "Line";
    public static final String TYPE_RECT = "Rect";

    public static final String ACTION_ADD_WALL = "add_virtual_wall";
    public static final String ACTION_DEL_WALL = "del_virtual_wall";


    /**
     * onAdd and onRemove receive the changed shape together with its shape type (0 line, 1 rectangle)
     * and the full shape list.
     */
    public interface ShapeListener {
        void onAdd(int shapeType, StraightLine shape, ArrayList<StraightLine> shapes);

        void onRemove(int shapeType, StraightLine shape, ArrayList<StraightLine> shapes);

        void onClear();
    }
}
