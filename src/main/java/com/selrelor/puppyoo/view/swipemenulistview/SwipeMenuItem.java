/*
 * Keeps the look of one menu button and turns it into a TextView when a row is built. createView
 * reads the fields only at that moment, so settings must be made before the row exists.
 */
package com.selrelor.puppyoo.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

/** One button of a swipe menu: its background, width (px) and title. */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    /**
     * Used as the button's layout width in pixels. The default of 0 gives a button with no width.
     */
    private int width;
    /**
     * A string resource id that must be set before createView, which passes it to setText.
     */
    private int titleRes;
    private int titleSize = 16;
    /**
     * The default 0 is a fully transparent colour.
     */
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(int titleRes) {
        this.titleRes = titleRes;
    }

    /** In sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    TextView createView() {
        TextView view = new TextView(context);
        // Every button shares this id. A click is told apart by the button's index in the row, not
        // by its id.
        view.setId(R.id.swipe_menu_item);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundDrawable(background);
        view.setText(titleRes);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        view.setTextColor(titleColor);
        return view;
    }
}
