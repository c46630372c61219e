/*
 * Lets a flow map view's refreshOverlays call be posted or scheduled as a Runnable.
 */
package com.selrelor.puppyoo.activity.simple.gyro;

/** Maps the flow map's robot point to the view again and redraws it. */
class RefreshTask implements Runnable {
    final FlowMarkView view;

    RefreshTask(FlowMarkView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refreshOverlays();
    }
}
