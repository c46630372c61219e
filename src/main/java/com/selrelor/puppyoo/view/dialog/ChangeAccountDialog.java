/*
 * A Dialog that shows two caller-given texts and a cancel view, all handled by its own onClick.
 * Every tap closes it, and a tap on either option is passed on with the tapped view, whose id
 * (moreSelect_txt_first or moreSelect_txt_second) tells which option was chosen.
 */
package com.selrelor.puppyoo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

/** Two options under each other (and cancel); a chosen option goes to the listener. */
public class ChangeAccountDialog extends Dialog implements View.OnClickListener {
    private final View.OnClickListener listener;

    public ChangeAccountDialog(Context context, String firstText, String secondText, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.d_change_account);
        TextView first = (TextView) findViewById(R.id.moreSelect_txt_first);
        TextView second = (TextView) findViewById(R.id.moreSelect_txt_second);
        first.setText(firstText);
        second.setText(secondText);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        findViewById(R.id.moreSelect_txt_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog first, whichever of the three views was tapped.
        dismiss();
        // Cancel only closes the dialog. The option taps call the listener without a null check,
        // so a listener must be supplied.
        if (v.getId() != R.id.moreSelect_txt_cancel) {
            listener.onClick(v);
        }
    }
}
