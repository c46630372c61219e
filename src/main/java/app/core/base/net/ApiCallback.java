/*
 * A subclass describes one request for RequestManager. The loading dialog opens as soon as the
 * callback is built, before the request is queued, and dismissTip closes it only if this instance
 * opened it.
 */
package app.core.base.net;

import android.content.Context;

import com.selrelor.puppyoo.model.ResponseBean;

import app.common.LoadingDialog;

/**
 * One request: {@link #sendRequest()} runs in the background, then {@link #onSuccess} or
 * {@link #onFail} runs on the main thread, chosen by the status of the returned bean. Made with a
 * message and showTip, it shows that message in the loading dialog until the result comes.
 */
public abstract class ApiCallback<T> {
    private final boolean showTip;

    /**
     * With this constructor showTip is false, so dismissTip never touches the dialog.
     */
    public ApiCallback() {
        showTip = false;
    }

    public ApiCallback(Context context, String message, boolean showTip) {
        this.showTip = showTip;
        if (showTip) {
            LoadingDialog.show(context, message, true, false);
        }
    }

    /** The result came: the dialog this request showed goes. */
    public void dismissTip() {
        if (showTip) {
            LoadingDialog.dismiss();
        }
    }

    public abstract ResponseBean<T> sendRequest();

    public abstract void onSuccess(ResponseBean<T> bean);

    public abstract void onFail(ResponseBean<T> bean);
}
