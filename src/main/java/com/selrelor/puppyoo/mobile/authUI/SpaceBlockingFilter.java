/*
 * Input filter that drops a single typed space or newline and leaves all other input as it is.
 */
package com.selrelor.puppyoo.mobile.authUI;

import android.text.InputFilter;
import android.text.Spanned;

class SpaceBlockingFilter implements InputFilter {
    final MySignInActivity activity;

    SpaceBlockingFilter(MySignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only a source that is exactly one space or one newline is rejected. Pasted text such as
        // "a b" still passes, because returning null keeps the source unchanged.
        if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
            return "";
        }
        return null;
    }
}
