/*
 * Row view holder that memoizes findViewById results by view id in a SparseArray, so each view is
 * searched for once per row.
 */
package app.core.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/** A list row's holder that finds each view of the row once. */
public class ItemHolder extends RecyclerView.ViewHolder {
    protected final Context context;
    private final SparseArray<View> views = new SparseArray<>();

    public ItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    public View getView(int id) {
        View view = views.get(id);
        // A null lookup is stored but reads back as null, so a missing id is searched for again on
        // every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
