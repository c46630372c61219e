/*
 * List adapter that shows Wi-Fi scan results for DeploySelectWifiActivity, one row per ScanResult
 * with its SSID, a lock icon for secured networks and a signal icon. Both the security type and
 * the signal icon resource come from DeployUtils. Row clicks go to the listener passed to the base
 * WifiListAdapter.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

import app.adapter.WifiListAdapter;
import app.common.DeployUtils;
import app.model.WifiSecurityType;

import java.util.List;

class ScanResultAdapter extends WifiListAdapter<ScanResult> {
	
	final DeploySelectWifiActivity activity;

	ScanResultAdapter(DeploySelectWifiActivity activity, Context context,
			List<ScanResult> list, int itemLayoutId, OnItemClickListener<ScanResult> itemClickListener) {
		super(context, list, itemLayoutId, itemClickListener);
		this.activity = activity;
	}
	
	@Override
	public void bindView(int index, View itemView, ScanResult result) {
		// Views are looked up on every bind through the base class's findView.
		final TextView SSIDText = (TextView) findView(itemView, R.id.deployWifi_txt_wifiName);
		final ImageView wifiLockImg = (ImageView) findView(itemView, R.id.deployWifi_img_lock);
		final ImageView wifiLevelImg = (ImageView) findView(itemView, R.id.deployWifi_img_icon);

		SSIDText.setText(result.SSID);
		// DeployUtils.getWifiType decides open versus secured from the scan result.
		WifiSecurityType wifiTypeEnum = DeployUtils.getWifiType(result);
		// Open networks use INVISIBLE rather than GONE, so the lock keeps its space and names
		// stay aligned. Secured networks use VISIBLE.
		wifiLockImg.setVisibility(wifiTypeEnum == WifiSecurityType.NONE ? View.INVISIBLE : View.VISIBLE);
		wifiLevelImg.setImageResource(DeployUtils.getWifiIconRes(result));
	}

}
