/*
 * A Dialog whose title is delete_robot_confirm formatted with the item's name. The cancel view
 * (select1) dismisses it. The confirm view (select2) gets the caller's listener as it is, so the
 * dialog stays open after confirming unless that listener dismisses it.
 */
package com.selrelor.puppyoo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

/**
 * Asks whether to delete the named item. Its confirm button (commDel_txt_select2) goes to the
 * given listener; cancel closes it.
 */
public class DeleteDialog extends Dialog {
    public DeleteDialog(Context context, String name, boolean cancelable, View.OnClickListener listener) {
        super(context);
        setContentView(R.layout.d_delete);
        // With false, back presses and outside taps do not close the dialog, leaving only the
        // cancel view or the listener's own dismiss.
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.commDel_txt_title)).setText(context.getString(R.string.delete_robot_confirm, name));
        // Set directly, not wrapped in a dismiss as the cancel view is.
        findViewById(R.id.commDel_txt_select2).setOnClickListener(listener);
        findViewById(R.id.commDel_txt_select1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
