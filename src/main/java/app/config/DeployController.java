/*
 * Contract for a Wi-Fi provisioning run: a worker thread calls execute while another thread may
 * call cancel to end it early.
 */
package app.config;

import java.util.List;

/** One SmartConfig run: tells robots the Wi-Fi over UDP until they answer. */
public interface DeployController {
    /** Blocks (off the main thread) until expectCount robots answered, or the time is up or cancel(). */
    List<DeployResult> execute(int expectCount);

    void cancel();
}
