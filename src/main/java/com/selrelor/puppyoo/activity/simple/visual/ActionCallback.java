/*
 * Callback with one no-argument method, onAction, returning nothing.
 */
package com.selrelor.puppyoo.activity.simple.visual;

public interface ActionCallback {
    void onAction();
}
