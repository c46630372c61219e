/*
 * Sorts Wi-Fi scan results in place by signal level, strongest first.
 */
package app.common;

import android.net.wifi.ScanResult;

import java.util.Collections;
import java.util.List;

/** Orders scanned networks strongest first. */
public final class ScanResultSorter {
    private ScanResultSorter() {
    }

    public static void sort(List<ScanResult> results) {
        // Comparing b to a gives descending order; levels are in dBm, so -40 sorts ahead of -70.
        Collections.sort(results, (a, b) -> Integer.compare(b.level, a.level));
    }
}
