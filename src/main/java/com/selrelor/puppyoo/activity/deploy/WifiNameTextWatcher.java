/*
 * Watches DeployWriteWifiActivity's Wi-Fi name field; only afterTextChanged acts, and the other
 * two callbacks are empty.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.view.TitleBar;

/** The title's OK takes a Wi-Fi name only: it is enabled while the field has text. */
class WifiNameTextWatcher implements TextWatcher {
    final DeployWriteWifiActivity activity;

    WifiNameTextWatcher(DeployWriteWifiActivity activity) {
        this.activity = activity;
    }

    /**
     * Looks up the title bar on every change and enables its right button for any non-empty text,
     * whitespace included.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ((TitleBar) activity.findViewById(R.id.title_bar)).setRightBtnEnable(!TextUtils.isEmpty(s.toString()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
