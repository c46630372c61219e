/*
 * Hides the banner's view and clears its animating flag, so the next timed message animates in
 * again.
 */
package com.selrelor.puppyoo.activity.simple.visual;

import android.view.View;

class HideRunnable implements Runnable {

    final HintBanner owner;

    HideRunnable(HintBanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.setVisibility(View.GONE);
        owner.animating = false;
    }

}
