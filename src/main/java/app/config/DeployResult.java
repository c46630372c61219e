/*
 * Immutable outcome of a provisioning run, built only inside the config package; a success carries
 * a robot's MAC and address, while a failure has both null.
 */
package app.config;

import java.net.InetAddress;

/** A robot's answer to SmartConfig (its MAC and address), or that none answered. */
public class DeployResult {
    private final boolean success;
    /**
     * Set on the failure entry when cancel() had been called during the run.
     */
    private final boolean cancelled;
    private final String bssid;
    private final InetAddress address;

    DeployResult(boolean success, boolean cancelled, String bssid, InetAddress address) {
        this.success = success;
        this.cancelled = cancelled;
        this.bssid = bssid;
        this.address = address;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getBssid() {
        return bssid;
    }

    public InetAddress getAddress() {
        return address;
    }
}
