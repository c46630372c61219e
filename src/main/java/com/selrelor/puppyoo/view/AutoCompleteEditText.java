/*
 * An EditText with only the two standard constructors and no added behaviour, usable from code or
 * from layout XML.
 */
package com.selrelor.puppyoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field. */
public class AutoCompleteEditText extends EditText {
    public AutoCompleteEditText(Context context) {
        super(context);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
