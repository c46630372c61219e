package app.core.base.net;

import com.selrelor.puppyoo.model.ResponseBean;

/**
 * One request: {@link #sendRequest()} runs in the background, then {@link #onSuccess} or
 * {@link #onFail} runs on the main thread, chosen by the status of the returned bean.
 */
public abstract class ApiCallback<T> {
    public abstract ResponseBean<T> sendRequest();

    public abstract void onSuccess(ResponseBean<T> bean);

    public abstract void onFail(ResponseBean<T> bean);
}
