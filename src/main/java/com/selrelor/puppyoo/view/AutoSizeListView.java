/*
 * Lets a ListView take its rows' full height, so an outer scroller does the scrolling.
 */
package com.selrelor.puppyoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list as tall as its rows, for lists inside a scrolling page. */
public class AutoSizeListView extends ListView {
    public AutoSizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size inside a measure spec's size bits; AT_MOST with that huge
        // bound measures every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
