/*
 * Item decoration that leaves a 25-pixel gap below each row of the robot list and no gap on the
 * other sides.
 */
package com.selrelor.puppyoo.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    final RobotListFragment fragment;

    SpacingItemDecoration(RobotListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {

        // Values are raw pixels, so the gap looks smaller on denser screens.
        outRect.set(0, 0, 0, 25);
    }
}
