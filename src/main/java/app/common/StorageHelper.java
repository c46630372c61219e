/*
 * Gives the path where a downloaded app update is kept, inside the app-specific external files
 * directory.
 */
package app.common;

import com.selrelor.puppyoo.configs.TApplication;

import java.io.File;

/** Where the app keeps its files. */
public final class StorageHelper {
    private static final StorageHelper INSTANCE = new StorageHelper();

    private StorageHelper() {
    }

    public static StorageHelper getInstance() {
        return INSTANCE;
    }

    /** The downloaded update of the app. */
    public String getApkPath() {
        // The path is rebuilt on each call from the application context; the file itself is
        // neither created nor checked here.
        return new File(TApplication.getContext().getExternalFilesDir(null), "update.apk").getPath();
    }
}
