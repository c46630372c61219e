/*
 * Inflates its own layout and keeps the five child views, which the public setters fill or show.
 * Every left-button setter goes through showLeft, which sets text, icon, click listener and
 * visibility together, and the right-button setters each set either a text or an icon. The
 * remaining methods only change visibility or enabled state, or pad and colour the bar for a
 * status bar.
 */
package com.selrelor.puppyoo.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.App;

/**
 * The bar at the top of each screen: a left (back/close) button, the title with an optional small
 * title and indicator, and a right button with a text or an icon.
 */
public class TitleBar extends RelativeLayout {
    private final TextView leftButton;
    private final TextView titleText;
    private final TextView smallTitle;
    private final View indicator;
    private final TextView rightButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must contain all five ids; the fields are looked up once here.
        inflate(context, R.layout.v_title_bar, this);
        leftButton = (TextView) findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.title_text);
        smallTitle = (TextView) findViewById(R.id.title_small);
        indicator = findViewById(R.id.title_indicator);
        rightButton = (TextView) findViewById(R.id.title_right);
    }

    /**
     * Walks the wrapper chain until it meets an Activity, since a view's context can be a wrapper
     * around one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setSmallTitleVisibility(int visibility) {
        smallTitle.setVisibility(visibility);
    }

    public View getIndicatorView() {
        return indicator;
    }

    private void showLeft(String text, int iconRes, View.OnClickListener listener) {
        // Null becomes an empty string, so an icon-only button shows no leftover text.
        leftButton.setText(text == null ? "" : text);
        // The icon goes on the left; a zero there removes it.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(VISIBLE);
    }

    /** A back button with the given text that closes the screen. */
    public void setBackBtn(String text) {
        showLeft(text, R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity that getActivity finds at click time.
                getActivity().finish();
            }
        });
    }

    public void setBackBtn(int textRes) {
        setBackBtn(getContext().getString(textRes));
    }

    /**
     * Changes only the icon; the text and click listener set earlier stay.
     */
    public void setBackBtnImg(int iconRes) {
        leftButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        leftButton.setVisibility(VISIBLE);
    }

    public void setBackBtnVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    /**
     * Adapts the app's own listener to a click listener, and the button text is cleared.
     */
    public void setLeftBtn(final App.OnLeftClickListener listener) {
        showLeft(null, R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public void setLeftBtn(View.OnClickListener listener) {
        showLeft(null, R.drawable.ic_back, listener);
    }

    public void setLeftBtn(String text, View.OnClickListener listener) {
        showLeft(text, R.drawable.ic_back, listener);
    }

    /**
     * Same left button, but with the close icon instead of back.
     */
    public void setClose(View.OnClickListener listener) {
        showLeft(null, R.drawable.ic_close, listener);
    }

    public void setRightBtn(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        // Clears any icon from an earlier icon setter, so the button shows the text alone.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightBtn(int iconRes, View.OnClickListener listener) {
        // Clears text left by the text setter so only the icon shows.
        rightButton.setText("");
        rightButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * Another name for setRightBtn with an icon; setRightIcon below is a third.
     */
    public void setRightButton(int iconRes, View.OnClickListener listener) {
        setRightBtn(iconRes, listener);
    }

    public void setRightIcon(int iconRes, View.OnClickListener listener) {
        setRightBtn(iconRes, listener);
    }

    public void setRightBtnEnable(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    public void setRightBtnVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /** Pads the bar below a see-through status bar of the given height and colours it. */
    public void setTopInset(int topPx, int colorRes) {
        // Only the top padding changes; the other three are kept.
        setPadding(getPaddingLeft(), topPx, getPaddingRight(), getPaddingBottom());
        setBackgroundResource(colorRes);
    }

    /**
     * Another name for setTopInset.
     */
    public void setBarStyle(int topPx, int colorRes) {
        setTopInset(topPx, colorRes);
    }

    /** Sizes the screen's status bar stand-in view to the status bar and colours it. */
    public void bindStatusBar(View statusBarView, int colorRes) {
        // Looks up the platform's status bar height resource by name; an id of 0 means it was not
        // found, and the view then gets height 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // The params are set back so the new height takes effect on the next layout.
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundResource(colorRes);
    }
}
