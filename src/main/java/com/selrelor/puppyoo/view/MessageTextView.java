/*
 * A TextView with only the layout constructor, so it can be inflated from XML but not built in
 * code.
 */
package com.selrelor.puppyoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The line that shows a page's error message. */
public class MessageTextView extends TextView {
    public MessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
