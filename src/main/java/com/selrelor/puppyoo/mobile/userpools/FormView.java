/*
 * Builds a form by adding input fields one below another, each inset by the shadow margin.
 */
package com.selrelor.puppyoo.mobile.userpools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A column of input fields on a card with a margin for its shadow. */
public class FormView extends LinearLayout {
    private static final int SHADOW_MARGIN_DP = 8;

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EditText addField(Context context, int inputType, String hint) {
        EditText field = new EditText(context);
        field.setInputType(inputType);
        field.setHint(hint);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Left and right margins leave room for the card's shadow; top and bottom get none.
        params.setMargins(getFormShadowMargin(), 0, getFormShadowMargin(), 0);
        addView(field, params);
        return field;
    }

    public int getFormShadowMargin() {
        // Converts dp to pixels with the screen density, truncating: at density 2.0 the margin is
        // 16 px, at 1.5 it is 12 px.
        return (int) (SHADOW_MARGIN_DP * getResources().getDisplayMetrics().density);
    }
}
