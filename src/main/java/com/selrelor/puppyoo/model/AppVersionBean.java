/*
 * Carries the newest app version number and its APK download address as read-only values. With no
 * setters and no constructor that takes values, the two fields stay 0 and null unless something
 * outside the class fills them.
 */
package com.selrelor.puppyoo.model;

/** The newest app version the cloud offers. */
public class AppVersionBean {
    private int latestVersion;
    /** Where the newest version's APK is downloaded from. */
    private String apkUrl;

    public int getLatestVersion() {
        return latestVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
