/*
 * Drag-to-reorder handler for the robot list. Rows of view type 1 can neither be picked up nor be
 * dropped onto, while other rows drag in all four directions. A dragged row is dimmed to 0.7
 * alpha; when the gesture ends its alpha is reset and the fragment's robot list is saved as the
 * current user's order.
 */
package com.selrelor.puppyoo.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import app.common.PlaceRepository;
import app.core.base.util.api.ApiClient;

class DragSwipeCallback extends ItemTouchHelper.Callback {

    final RobotListFragment fragment;

    DragSwipeCallback(RobotListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder != null) {
            viewHolder.itemView.setAlpha(1.0f);
            // The order is saved once per release, after all onMove swaps, so it matches the final
            // list; a null holder skips both the reset and the save.
            PlaceRepository.getInstance().saveRobotOrder(ApiClient.getCurrentUser(), fragment.robots);
        }
    }

    // 类型为 1 的 Item 不能拖动
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return fragment.adapter.getItemViewType(viewHolder.getAdapterPosition())
                == 1
                ? 0
                : ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {

        // 目标位置为类型 1 的 Item 时不能交换
        if (fragment.adapter.getItemViewType(target.getAdapterPosition()) == 1)
            return false;
        // The adapter reorders its own data, and returning true reports the move as done.
        fragment.adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (viewHolder != null) {
                viewHolder.itemView.setAlpha(0.7f);
            }
        }
    }

    /**
     * getMovementFlags grants no swipe directions, so this has nothing to handle.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }
}
