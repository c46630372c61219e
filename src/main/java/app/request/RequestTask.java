/*
 * Subclasses write request(), which runs on the background thread as loadData; its value reaches
 * onResult on the main thread.
 */
package app.request;

import app.core.base.task.DataLoader;

/** A DataLoader whose background work is named request(). */
public abstract class RequestTask<T> extends DataLoader<T> {
    public abstract T request();

    @Override
    public T loadData() {
        return request();
    }
}
