/*
 * execute runs the callback's sendRequest on TaskExecutor and posts a single main-thread step that
 * closes the callback's dialog and calls onSuccess or onFail. submit and send only call execute.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import com.selrelor.puppyoo.model.ResponseBean;

import app.core.base.net.ApiCallback;
import app.task.TaskExecutor;

/** Sends an {@link ApiCallback}'s request in the background and hands its result to the main thread. */
public final class RequestManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RequestManager() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void execute(final ApiCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ResponseBean bean;
                try {
                    // A RuntimeException here becomes a bean whose info is "error:" plus the
                    // message. It keeps the default non-OK status, so it reaches onFail.
                    bean = callback.sendRequest();
                } catch (RuntimeException e) {
                    bean = new ResponseBean();
                    bean.setInfo("error:" + e.getMessage());
                }
                // A null return also becomes an empty non-OK bean, so onFail always gets a
                // non-null bean.
                final ResponseBean result = bean == null ? new ResponseBean() : bean;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog closes before either result method runs, on success and on
                        // failure alike.
                        callback.dismissTip();
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result);
                        }
                    }
                });
            }
        });
    }

    public static void submit(ApiCallback<?> callback) {
        execute(callback);
    }

    public static void send(ApiCallback<?> callback) {
        execute(callback);
    }
}
