/*
 * Backs an Android list with the List the caller passes in, which is not copied, so getCount,
 * getItem and getView always read that same list. getView reuses or inflates a row and hands it to
 * bindView, which by default forwards to bindItem, so a subclass overrides one of the two. When a
 * listener was given, each bound row gets a click handler reporting position, item and row. The
 * setText helpers fill TextViews inside a row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over a list of items, one row layout each; subclasses fill a row in
 * bindView (or bindItem). A row tap goes to the listener given, if any.
 */
public abstract class WifiListAdapter<T> extends BaseAdapter {
    /** A tapped row: screens take it under either name. */
    public interface OnItemClickListener<T> {
        /**
         * Both methods have bodies, so the interface has no abstract method and cannot be written
         * as a lambda. An implementer overrides onItemClick, or only onHistoryPicked, which
         * onItemClick forwards to by default.
         */
        default void onItemClick(int position, T item, View view) {
            onHistoryPicked(position, item, view);
        }

        default void onHistoryPicked(int position, T item, View view) {
        }
    }

    protected final Context context;
    private final List<T> items;
    private final int layoutId;
    private final OnItemClickListener<T> listener;

    public WifiListAdapter(Context context, List<T> items, int layoutId) {
        this(context, items, layoutId, null);
    }

    public WifiListAdapter(Context context, List<T> items, int layoutId, OnItemClickListener<T> listener) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    public void bindView(int position, View view, T item) {
        bindItem(position, view, item);
    }

    public void bindItem(int position, View view, T item) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not stay with an item when the list changes
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the last item's values, so bindView must set every view it
        // uses; a new row is inflated without a parent.
        final View view = convertView != null ? convertView : View.inflate(context, layoutId, null);
        final T item = items.get(position);
        bindView(position, view, item);
        if (listener != null) {
            // Set on every bind, so a recycled row's old handler is replaced and reports the
            // current position and item.
            view.setOnClickListener(v -> listener.onItemClick(position, item, view));
        }
        return view;
    }

    public View findView(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * The id must name a TextView in the row, else the lookup or the cast fails.
     */
    public void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    public void setItemText(View row, int id, CharSequence text) {
        setText(row, id, text);
    }
}
