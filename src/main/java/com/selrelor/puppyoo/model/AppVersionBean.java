package com.selrelor.puppyoo.model;

/** The newest app version the cloud offers. */
public class AppVersionBean {
    private int latestVersion;

    public int getLatestVersion() {
        return latestVersion;
    }
}
