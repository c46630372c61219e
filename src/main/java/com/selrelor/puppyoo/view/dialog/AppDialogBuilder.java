package com.selrelor.puppyoo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

/** A message dialog built step by step: its text and its buttons (each also closes it). */
public class AppDialogBuilder {
    private final Dialog dialog;

    public AppDialogBuilder(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_app_dialog);
    }

    public AppDialogBuilder build() {
        return this;
    }

    /** A dialog with no message shows its title in the message's place. */
    public AppDialogBuilder setTitle(int titleRes) {
        ((TextView) dialog.findViewById(R.id.dialog_txt_message)).setText(titleRes);
        return this;
    }

    public AppDialogBuilder setMessage(String message) {
        ((TextView) dialog.findViewById(R.id.dialog_txt_message)).setText(message);
        return this;
    }

    public AppDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        return button(R.id.dialog_txt_negative, text, listener);
    }

    public AppDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        return button(R.id.dialog_txt_positive, text, listener);
    }

    private AppDialogBuilder button(int id, String text, final View.OnClickListener listener) {
        TextView button = (TextView) dialog.findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
