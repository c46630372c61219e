/*
 * The same shape as DeleteDialog but on d_history with a caller-given title. select1 only
 * dismisses, and select2 hands the click to the listener without closing the dialog.
 */
package com.selrelor.puppyoo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

/** Asks to confirm clearing the message history: the confirm view goes to the given listener. */
public class HistoryDialog extends Dialog {

    public HistoryDialog(Context context, String title, View.OnClickListener listener) {
        super(context);
        setContentView(R.layout.d_history);
        ((TextView) findViewById(R.id.commDel_txt_title)).setText(title);
        // Not wrapped, so the dialog stays open until the listener dismisses it.
        findViewById(R.id.commDel_txt_select2).setOnClickListener(listener);
        findViewById(R.id.commDel_txt_select1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
