/*
 * run calls loadData on whatever thread runs it, then posts onResult with that value to the main
 * looper. If loadData throws, onResult is never posted.
 */
package app.core.base.task;

import android.os.Handler;
import android.os.Looper;

/** Loads data in the background (run it on TaskExecutor) and hands it to the main thread. */
public abstract class DataLoader<T> implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract T loadData();

    public abstract void onResult(T data);

    @Override
    public void run() {
        final T data = loadData();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onResult(data);
            }
        });
    }
}
