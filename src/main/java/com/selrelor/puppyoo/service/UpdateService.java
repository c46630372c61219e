/*
 * Keeps at most one APK download and lets a bound screen follow it. The binder owns the task and
 * one relay listener that forwards progress, completion and failure to whichever callback is
 * attached now, and clears the task when the download ends. A screen starts with startDownload or
 * rejoins with attachCallback, and drops its callback on leaving; nothing here stops the download.
 */
package com.selrelor.puppyoo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.model.AppVersionBean;

import app.common.StorageHelper;

/**
 * Downloads the app's update in the background: the screen that binds it starts the download,
 * hears its progress while attached, and may leave it running.
 */
public class UpdateService extends Service {
    private final UpdateServiceBinder binder = new UpdateServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The service's handle for the bound screen. */
    public class UpdateServiceBinder extends Binder {
        /**
         * Non-null only while a download runs; the relay resets it on completion or error, which
         * is what lets startDownload begin a new one.
         */
        private BaseDownloadTask task;
        private DownloadProgressCallback callback;
        /**
         * Set as the listener of every task, so swapping callback never touches the task itself.
         */
        private final DownloadProgressCallback relay = new DownloadProgressCallback() {
            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (callback != null) {
                    callback.progress(task, soFarBytes, totalBytes);
                }
            }

            @Override
            public void completed(BaseDownloadTask done) {
                task = null;
                if (callback != null) {
                    callback.completed(done);
                }
            }

            @Override
            public void error(BaseDownloadTask failed, Throwable e) {
                task = null;
                if (callback != null) {
                    callback.error(failed, e);
                }
            }
        };

        /**
         * True only when a download runs and the given callback is the very one attached now,
         * compared by identity.
         */
        public boolean isDownloading(DownloadProgressCallback callback) {
            return task != null && this.callback == callback;
        }

        /**
         * The callback is replaced even when a task already runs; the version is then ignored and
         * no second download starts.
         */
        public void startDownload(AppVersionBean version, DownloadProgressCallback callback) {
            this.callback = callback;
            if (task == null) {
                task = FileDownloader.getImpl().create(Endpoints.resolve(version.getApkUrl()))
                        .setPath(StorageHelper.getInstance().getApkPath()).setListener(relay);
                task.start();
            }
        }

        /** Feeds a running download's progress to the callback; false when none runs. */
        public boolean attachCallback(DownloadProgressCallback callback) {
            if (task == null) {
                return false;
            }
            this.callback = callback;
            return true;
        }

        /** Stops telling the screen; the download goes on. */
        public void unbindCallback() {
            callback = null;
        }

        public void release() {
            callback = null;
        }
    }
}
