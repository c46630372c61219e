/*
 * Wraps postInvalidate, which may be called off the UI thread, so a worker thread can schedule a
 * redraw.
 */
package com.selrelor.puppyoo.activity.simple.gyro;

/** Redraws the flow map from any thread. */
class RedrawTask implements Runnable {
    final FlowMarkView view;

    RedrawTask(FlowMarkView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.postInvalidate();
    }
}
