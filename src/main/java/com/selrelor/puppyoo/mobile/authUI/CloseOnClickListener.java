/*
 * Click listener that closes the current screen by finishing the Activity it was given as its
 * context.
 */
package com.selrelor.puppyoo.mobile.authUI;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class CloseOnClickListener implements View.OnClickListener {

    final SignInView view;
    final Context context;

    CloseOnClickListener(SignInView view, Context context){
        this.view = view;
        this.context = context;
    }

    /**
     * The cast requires context to be an Activity; any other Context makes this throw
     * ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((Activity)(context)).finish();
    }
}
