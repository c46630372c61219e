/*
 * Shows a robot's contacts in a grid and runs one delete mode for all cells through the deleting
 * flag. A long press on any cell turns the mode on and redraws, so every cell's mark shows. A tap
 * on a mark turns it off and passes that contact to the listener. handleTouchDown, fed by the
 * caller's touch handling, turns the mode off when a touch starts away from the marks, using the
 * marks collected in deleteMarks.
 */
package app.common.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.lambda.QueryThingContactResult;

import java.util.ArrayList;
import java.util.List;

import app.common.TextFormatter;

/**
 * The members of a robot in a grid. A long press shows each member's delete mark; a tap on a mark
 * deletes that member, a touch anywhere else leaves that mode.
 */
public class GridAdapter extends BaseAdapter {
    public interface OnItemActionListener {
        void onDeleteIconClick();

        void onDeleteContact(QueryThingContactResult.RequestCotentBean contact);

        void onItemLongClick();
    }

    private final Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show after notifyDataSetChanged.
     */
    private final ArrayList<QueryThingContactResult.RequestCotentBean> contacts;
    private final OnItemActionListener listener;
    private final List<View> deleteMarks = new ArrayList<>();
    private boolean deleting;

    public GridAdapter(Context context, ArrayList<QueryThingContactResult.RequestCotentBean> contacts, OnItemActionListener listener) {
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public QueryThingContactResult.RequestCotentBean getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_relation, parent, false);
            // Only newly inflated cells add their mark; a recycled convertView's mark is already
            // in the list, so each mark appears once.
            deleteMarks.add(view.findViewById(R.id.relation_img_delete));
        }
        final QueryThingContactResult.RequestCotentBean contact = getItem(position);
        ((TextView) view.findViewById(R.id.relation_txt_account)).setText(contact.getUser_Account());
        View mark = view.findViewById(R.id.relation_img_delete);
        // Visibility is set on every bind, so recycled cells follow the current mode.
        mark.setVisibility(deleting ? View.VISIBLE : View.GONE);
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is cleared and the grid redrawn before onDeleteContact, so the marks
                // are gone whatever the listener does next.
                listener.onDeleteIconClick();
                deleting = false;
                notifyDataSetChanged();
                listener.onDeleteContact(contact);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleting = true;
                notifyDataSetChanged();
                listener.onItemLongClick();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return view;
    }

    /** A touch that starts off the delete marks while they show: the marks go and the touch is taken. */
    public boolean handleTouchDown(MotionEvent event) {
        // Returns false and leaves the touch to the views when no marks show or the touch starts
        // on a mark, so a tap on a mark still reaches its click listener.
        if (!deleting || TextFormatter.isTouchInViews(event, deleteMarks.toArray(new View[0]))) {
            return false;
        }
        deleting = false;
        notifyDataSetChanged();
        return true;
    }
}
