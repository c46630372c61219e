/*
 * Holds only the generic row-click callback that list adapters call with the position, view and
 * item.
 */
package app.core.base.adapter;

import android.view.View;

/** What lists of rows hand their clicks to. */
public final class RecyclerHelper {
    private RecyclerHelper() {
    }

    /** A row was clicked: its position, its view and its data. */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, View view, T data);
    }
}
