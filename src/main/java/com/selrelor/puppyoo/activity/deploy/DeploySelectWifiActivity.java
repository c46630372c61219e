/*
 * Lists nearby Wi-Fi networks so the user can pick one for the robot. getLayoutId registers a
 * receiver for scan-result and connectivity broadcasts, and onDestroy unregisters it. initData
 * makes sure Wi-Fi is on, then startScan either shows the cached results or starts a new scan; on
 * API 23+ it prompts for location access when no results are visible without it.
 * refreshScanResults filters the results and removes repeated SSIDs into wifiList, which the
 * adapter displays. Tapping a network posts its security type, SSID and BSSID with what 2020 on
 * the default EventBus, then closes the screen.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.view.dialog.AppDialogBuilder;

import app.common.DeployUtils;
import app.common.ScanResultSorter;
import app.common.WifiScanHelper;
import app.adapter.WifiListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择Wi-Fi
 */
public class DeploySelectWifiActivity
        extends CloseActivity
        implements WifiListAdapter.OnItemClickListener<ScanResult> {

    /**
     * The two request codes tell onActivityResult whether the Wi-Fi enable prompt or the location
     * prompt has returned.
     */
    private final int wifiRequestCode = 100;
    private final int scanRequestCode = 101;
    private AppDialogBuilder promptDialog;
    private WifiManager wifiManager;
    private ListView listView;
    private View footerView;
    private WifiListAdapter<ScanResult> wifiAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same instance.
     */
    private List<ScanResult> wifiList = new ArrayList<>();
    private BroadcastReceiver wifiReceiver = new SelectWifiScanReceiver(this);

    private void startScan() {
        List<ScanResult> results = wifiManager.getScanResults();
        // Empty results on API 23+ without location permission trigger the location prompt and a
        // scan. Empty results otherwise just start a scan. A non-empty list is shown at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (results == null || results.isEmpty()) && !DeployUtils.hasLocationPermission(context)) {
            WifiScanHelper.promptLocation(this, promptDialog, scanRequestCode);
            wifiManager.startScan();
        } else if (results == null || results.isEmpty()) {
            wifiManager.startScan();
        } else {
            refreshScanResults();
        }
    }

    private void checkWifiEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            WifiScanHelper.promptWifiEnable(this, promptDialog, wifiRequestCode);
        } else {
            startScan();
        }
    }

    final void refreshScanResults() {
        // A null result returns early, leaving the previously shown list in place.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null) {
            return;
        }
        wifiList.clear();
        // Invalid entries are removed from the scan list itself, and i is stepped back after each
        // removal so the element that moved into slot i is checked too. With [a, bad, c], removing
        // bad moves c to index 1, and i-- makes the next pass test index 1.
        for (int i = 0; i < scanResults.size(); i++) {
            if (!DeployUtils.isValidScanResult(scanResults.get(i))) {
                scanResults.remove(i);
                i--;
            }
        }
        // Keeps only the first result for each SSID in scan order; a later entry with the same
        // SSID is dropped even if its BSSID differs.
        for (int i = 0; i < scanResults.size(); i++) {
            boolean isExist = false;
            for (int j = 0; j < wifiList.size(); j++) {
                if (scanResults.get(i).SSID.equals(wifiList.get(j).SSID)) {
                    isExist = true;
                    break;
                } else {
                    isExist = false;
                }
            }
            if (!isExist) {
                wifiList.add(scanResults.get(i));
            }
        }
        // Sorting runs after duplicates are removed, so which duplicate survives depends on scan
        // order, not on the sort.
        ScanResultSorter.sort(wifiList);
        wifiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.deploySelect_lv_wifi);
        footerView = View.inflate(context, R.layout.item_deploy_wifi_foot, null);
        listView.addFooterView(footerView);
    }

    @Override
    protected int getLayoutId() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, filter);
        return R.layout.a_deploy_select_wifi;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.title_deploySelectWifi);
        titleBar.setBackBtn(R.string.back);
        wifiAdapter = new ScanResultAdapter(this, context, wifiList, R.layout.item_deploy_wifi, this);
        listView.setAdapter(wifiAdapter);
        promptDialog = new AppDialogBuilder(context);
        // The prompt dialog cannot be cancelled by the user, so it stays up until onActivityResult
        // dismisses it.
        promptDialog.setCancelable(false);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        checkWifiEnabled();
    }

    @Override
    protected void initListener() {
        footerView.setOnClickListener(new SelectWifiWriteClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ScanResult> results;
        // After the Wi-Fi prompt, the dialog is dismissed and a scan started only if Wi-Fi is now
        // on; otherwise the dialog stays. After the location prompt, either granted permission or
        // any visible results is enough to dismiss it and refresh.
        if (requestCode == wifiRequestCode) {
            if (wifiManager.isWifiEnabled()) {
                promptDialog.dismiss();
                startScan();
            }
            return;
        }
        if (requestCode == scanRequestCode) {
            results = wifiManager.getScanResults();
            if (DeployUtils.hasLocationPermission(context) || (results != null && !results.isEmpty())) {
                promptDialog.dismiss();
                refreshScanResults();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
    }

    @Override
    public void onItemClick(int position, ScanResult bean, View view) {
        Bundle bundle = new Bundle();
        // These keys and what 2020 match what DeployActivity.onEventMainThread reads.
        bundle.putSerializable("intent_type", DeployUtils.getSecurityType(bean));
        bundle.putString("intent_str", bean.SSID);
        bundle.putString("intent_bssid", bean.BSSID);
        EventBus.getDefault().post(new EventBean(2020, bundle));
        finish();
    }
}
