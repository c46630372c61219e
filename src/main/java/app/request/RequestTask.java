package app.request;

import android.os.Handler;
import android.os.Looper;

/** Work for TaskExecutor: request() runs in the background, onResult(..) then on the main thread. */
public abstract class RequestTask<T> implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract T request();

    public abstract void onResult(T result);

    @Override
    public void run() {
        final T result = request();
        MAIN.post(() -> onResult(result));
    }
}
