/*
 * Holds callback interfaces shared across screens; the class itself cannot be instantiated.
 */
package com.selrelor.puppyoo.activity;

/** App-wide callback types of the screens. */
public final class App {
    private App() {
    }

    /** The title bar's left button was pressed. */
    public interface OnLeftClickListener {
        void onClick();
    }
}
