/*
 * One shared instance sets up the file downloader library with the application context. initialize
 * is synchronized and checks a flag, so repeated or concurrent calls set it up only once.
 */
package app.sdk.core.manager;

import com.liulishuo.filedownloader.FileDownloader;
import com.selrelor.puppyoo.configs.TApplication;

/** Sets up the libraries the app needs before first use; run once at start by AppInitTask. */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private volatile boolean initialized;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        FileDownloader.setup(TApplication.getContext());
        // The flag is set only after setup returns, so if setup throws, a later call tries again.
        initialized = true;
    }
}
