/*
 * Text watcher that calls IdeaSubmitActivity.updateCount after each edit; the before and during
 * callbacks are empty, so the count refreshes once per change.
 */
package com.selrelor.puppyoo.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

/** Counts the feedback text as it is typed. */
class IdeaTextWatcher implements TextWatcher {
    final IdeaSubmitActivity owner;

    IdeaTextWatcher(IdeaSubmitActivity owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateCount();
    }
}
