/*
 * Wraps one Dialog inflated from d_app_dialog and fills its message, optional title and two
 * optional buttons through chained setters that each return the builder. The setters write
 * straight into views that already exist, so they may come in any order, before or after show().
 * build() and create() add nothing, and create() hands out the same Dialog every time. Each
 * button's click first dismisses the dialog and then calls the caller's listener, if there is one.
 * The ButtonListener overloads adapt a DialogInterface-style callback to that same path.
 */
package com.selrelor.puppyoo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

/** A message dialog built step by step: its text and its buttons (each also closes it). */
public class AppDialogBuilder {
    /**
     * The single dialog every method acts on. It exists from the constructor on, so repeated
     * create() calls return the same instance.
     */
    private final Dialog dialog;

    public AppDialogBuilder(Context context) {
        dialog = new Dialog(context);
        // The content is set here, before any setter runs, so that findViewById in the setters
        // finds the layout's views.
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

    /**
     * Shared by both buttons: it writes the text, makes the view visible and replaces any listener
     * set earlier on the same view.
     */
    private AppDialogBuilder button(int id, String text, final View.OnClickListener listener) {
        TextView button = (TextView) dialog.findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss runs before the caller's listener, so a listener that opens another
                // dialog or checks isShowing() sees this one already closed.
                dialog.dismiss();
                // A null listener gives a button that only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public Dialog create() {
        return dialog;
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

    /** A button listener in DialogInterface's form (the dialog and which button). */
    public interface ButtonListener extends View.OnClickListener {
        void onClick(DialogInterface dialog, int which);

        /**
         * The View form does nothing here. The overloads below call only the two-argument form, so
         * an implementer needs only that one.
         */
        @Override
        default void onClick(View v) {
        }
    }

    public AppDialogBuilder setNegativeButton(String text, final ButtonListener listener) {
        // A null ButtonListener becomes a null View listener, so the button still just closes.
        // Otherwise a negative click ends in listener.onClick(dialog, BUTTON_NEGATIVE) after the
        // dismiss.
        return setNegativeButton(text, listener == null ? null
                : (View.OnClickListener) v -> listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
    }

    public AppDialogBuilder setPositiveButton(String text, final ButtonListener listener) {
        return setPositiveButton(text, listener == null ? null
                : (View.OnClickListener) v -> listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Writes the same view as setNegativeButton, so whichever of the two is called later wins.
     * setConfirmButton likewise shares the positive view.
     */
    public AppDialogBuilder setCancelButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public AppDialogBuilder setConfirmButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AppDialogBuilder setMessage(int message) {
        // The resource id is resolved through the dialog's own context and then set like any other
        // message.
        return setMessage(dialog.getContext().getString(message));
    }

    public AppDialogBuilder setTitleText(String title) {
        TextView view = (TextView) dialog.findViewById(R.id.dialog_txt_title);
        view.setText(title);
        // The title view becomes visible only here. setTitle(int) writes into the message view
        // instead and leaves this one untouched.
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public AppDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }
}
