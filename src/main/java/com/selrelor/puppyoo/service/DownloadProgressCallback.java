/*
 * Gives every FileDownloadListener callback an empty body, so a subclass overrides only the events
 * it cares about.
 */
package com.selrelor.puppyoo.service;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/** Hears a download's progress, failure and end (the other steps are of no interest). */
public class DownloadProgressCallback extends FileDownloadListener {

    /**
     * All six bodies are empty, so a plain instance of this class reacts to no event at all.
     */
    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void completed(BaseDownloadTask task) {
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    public void warn(BaseDownloadTask task) {
    }
}
