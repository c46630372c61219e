/*
 * Callback interface that takes one float value through onValueChanged.
 */
package com.selrelor.puppyoo.activity.simple.visual;

public interface ValueListener {
    void onValueChanged(float value);
}
