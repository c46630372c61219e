/*
 * Constants holder; the private constructor keeps it from being instantiated.
 */
package com.selrelor.puppyoo.configs;

/** Fixed facts of this app that it sends to the cloud. */
public final class AppConfig {
    /** The kind of app asking (the firmware check is per app kind). */
    public static final String APP_TYPE = "Android";

    private AppConfig() {
    }
}
