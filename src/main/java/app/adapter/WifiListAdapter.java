package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** A list's rows, each made from one layout and filled by {@link #bindView} with its item. */
public abstract class WifiListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;
    private final int layoutId;

    public WifiListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public abstract void bindView(int position, View itemView, T item);

    protected void setText(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView != null ? convertView : View.inflate(context, layoutId, null);
        bindView(position, itemView, getItem(position));
        return itemView;
    }
}
