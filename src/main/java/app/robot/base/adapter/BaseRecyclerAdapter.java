/*
 * Holds only OnItemClickListener, which adds nothing to RecyclerHelper's own, so it fits wherever
 * that one is expected.
 */
package app.robot.base.adapter;

import app.core.base.adapter.RecyclerHelper;

/** The robot lists' adapters: their row clicks go to an OnItemClickListener. */
public final class BaseRecyclerAdapter {
    private BaseRecyclerAdapter() {
    }

    public interface OnItemClickListener<T> extends RecyclerHelper.OnItemClickListener<T> {
    }
}
