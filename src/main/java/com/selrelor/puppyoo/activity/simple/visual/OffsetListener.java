/*
 * Callback taking two int page offsets, pageX and pageY.
 */
package com.selrelor.puppyoo.activity.simple.visual;

public interface OffsetListener {
    void onOffset(int pageX, int pageY);
}
