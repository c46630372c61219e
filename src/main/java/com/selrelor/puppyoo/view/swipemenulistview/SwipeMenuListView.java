/*
 * A ListView that wraps its adapter's views in Row groups, each with its menu laid out past the
 * right edge, and opens a row by scrolling it horizontally. track() runs on both the intercept and
 * the touch path. A down picks the touched row and closes any other open row; a mostly horizontal
 * move beyond the touch slop starts a swipe that slides the row with the finger; release snaps the
 * row fully open or shut at half the menu width. Menu button clicks report the row's current
 * position, its menu and the button's index to the listener.
 */
package com.selrelor.puppyoo.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows slide left under a horizontal swipe to show their menu (made per row by the
 * {@link SwipeMenuCreator}); a tap on a menu button tells the {@link OnMenuItemClickListener}.
 * One row is open at a time.
 */
public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        /** Returns true to keep the row open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * The system's smallest move, in pixels, that counts as a drag.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * The row under the last down, or null if none. It is the only row that may be open.
     */
    private Row touchedRow;
    private float downX;
    private float downY;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The list's own adapter is the MenuAdapter wrapper, not the caller's adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The same tracking runs on both paths, so a swipe that starts over a clickable child is
        // taken from it once track returns true.
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || super.onTouchEvent(ev);
    }

    /** Follows a swipe on a row; true while the swipe is this list's. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                // The child index is the position minus the first visible position. For example,
                // position 7 with position 5 first on screen is child 2.
                Row row = position == INVALID_POSITION ? null : (Row) getChildAt(position - getFirstVisiblePosition());
                // A down on another row, or on no row, closes the open one. A down on the same row
                // leaves it as it is.
                if (touchedRow != null && touchedRow != row) {
                    touchedRow.close();
                }
                touchedRow = row;
                // The down is never consumed, so the list can still scroll and take item clicks.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                // A swipe starts only when the horizontal move beats both the slop and the
                // vertical move. For example, dx -30, dy 10 and slop 16 start one.
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Starting from the current scroll lets a swipe on an already open row
                    // continue from its open offset.
                    touchedRow.startX = touchedRow.getScrollX();
                }
                if (swiping) {
                    // Moving the finger left (negative dx) raises scrollX. For example, startX 0
                    // and dx -80 give slideTo(80), which shows 80 px of the menu.
                    touchedRow.slideTo(touchedRow.startX - (int) dx);
                }
                return swiping;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Beyond half the menu width the row opens fully, otherwise it shuts. For
                    // example, with a 200 px menu, 120 goes to 200 and 90 goes to 0.
                    if (touchedRow.getScrollX() > touchedRow.menuWidth() / 2) {
                        touchedRow.slideTo(touchedRow.menuWidth());
                    } else {
                        touchedRow.close();
                    }
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are consumed only while swiping.
                return swiping;
        }
    }

    /** A row: the adapter's view, and the menu laid out beyond its right edge. */
    private final class Row extends ViewGroup {
        final View content;
        final ViewGroup menuView;
        final SwipeMenu menu;
        /**
         * Rewritten by getView at each bind, so a reused row's buttons report the position it
         * shows now.
         */
        int position;
        /**
         * The row's scrollX when the current swipe began.
         */
        int startX;

        Row(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            // A LinearLayout is horizontal by default, so the buttons sit left to right in item
            // order.
            menuView = new android.widget.LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                View button = item.createView();
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener returns true to keep the row open. With no listener, or a
                        // false return, the row closes.
                        if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, Row.this.menu, index)) {
                            close();
                        }
                    }
                });
                menuView.addView(button, new android.widget.LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        int menuWidth() {
            // This is the measured width, 0 before the first measure, in which case slideTo keeps
            // the row shut.
            return menuView.getMeasuredWidth();
        }

        void slideTo(int x) {
            // Clamped to 0..menuWidth. For example, with a 200 px menu, 250 becomes 200 and -30
            // becomes 0.
            scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content takes the row's full width and its own natural height, and that height
            // becomes the row's.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            // The menu gets the content's height exactly and the width its buttons add up to.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // Placed just past the content's right edge, outside the row's bounds, so only
            // scrolling brings it into view.
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }

    /** The caller's adapter, each of its views wrapped in a row with its menu. */
    private final class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the caller's change notifications so the list rebinds its rows.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter gets back is one it made, so the cast to Row holds.
            Row row = (Row) convertView;
            // The previous content is offered as the convertView, so the caller's adapter can
            // rebind it in place.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            // When the caller returns a different view, a new Row is built with a fresh menu from
            // the creator. A reused Row is closed so it does not show an open menu for another
            // item.
            if (row == null || content != row.content) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new Row(content, menu);
            } else {
                row.close();
            }
            row.position = position;
            return row;
        }
    }
}
