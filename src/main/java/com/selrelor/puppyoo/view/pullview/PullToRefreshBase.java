/*
 * A vertical LinearLayout whose child 0 is a header it adds itself and whose child 1 is the
 * content. onInterceptTouchEvent records the down position only when no refresh is running and the
 * content is at its top, and takes the gesture once the finger has moved down more than a quarter
 * of the threshold. onTouchEvent then sets the header text by the pull distance, and on release
 * either starts a refresh or hides the header. refreshing stays true until onRefreshComplete and
 * blocks new pulls in the meantime. onPullUp is never called from this class.
 */
package com.selrelor.puppyoo.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

/**
 * A list holder that refreshes when pulled: pulling the list down from its top shows a header
 * ("pull", "release", then "refreshing") and, once released far enough, tells the listener
 * (onPullDown) and stays refreshing until {@link #onRefreshComplete()}.
 */
public class PullToRefreshBase extends LinearLayout {
    /** The header's height, and how far (in pixels) a pull must go to refresh. */
    private final int threshold;
    private final TextView header;
    private OnRefreshListener listener;
    /**
     * -1 means no pull is being tracked; otherwise it holds the y of the down event.
     */
    private float downY = -1;
    /**
     * Set by a far-enough release and cleared only by onRefreshComplete.
     */
    private boolean refreshing;

    public interface OnRefreshListener {
        void onPullDown();

        void onPullUp();
    }

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 56 dp in pixels. For example, a density of 2.0 gives 112 px, which is both the header
        // height and the pull needed.
        threshold = (int) (56 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText(R.string.pull_to_refresh);
        header.setVisibility(GONE);
        // Added first, so the content a layout adds afterwards becomes child 1, where contentAtTop
        // looks.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The refresh is done: the header goes. */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private boolean contentAtTop() {
        // With only the header present there is no content, and the layout counts as at its top.
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // An empty list counts as at its top. Otherwise position 0 must be visible with its
            // top not above the list's top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // Any other view is at its top when it cannot scroll further up (direction -1).
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // While refreshing, or with content scrolled down, the down gets -1, so neither method
            // tracks the gesture.
            downY = refreshing || !contentAtTop() ? -1 : event.getY();
        }
        // Takes the gesture only after a downward move of more than threshold/4, e.g. 28 px for
        // 112, so taps and small or upward moves stay with the content. Once this returns true,
        // later events go to onTouchEvent.
        return event.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && event.getY() - downY > threshold / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing is tracked, so the event is left unconsumed.
        if (downY < 0) {
            return false;
        }
        // Measured from the original down. For example, down at 100 and now at 230 with a 112 px
        // threshold gives 130, which shows "release".
        float pulled = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                header.setText(pulled >= threshold ? R.string.pull_release : R.string.pull_to_refresh);
                return true;
            case MotionEvent.ACTION_UP:
                downY = -1;
                // The same measure decides on release: a pull of 130 px refreshes, while one of 80
                // px only hides the header.
                if (pulled >= threshold) {
                    // The header stays visible, showing the refreshing text, until
                    // onRefreshComplete.
                    refreshing = true;
                    header.setText(R.string.pull_refreshing);
                    if (listener != null) {
                        listener.onPullDown();
                    }
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
