/*
 * A horizontal ProgressBar fixed at a maximum of 100, so progress values read as percent.
 */
package com.selrelor.puppyoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The horizontal bar of how far adding a robot has come (0 to 100). */
public class DeployProgressBar extends ProgressBar {
    public DeployProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
