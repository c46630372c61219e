/*
 * Adapter for DeployWriteWifiActivity's history drop-down that writes each stored network name
 * into the row's history_txt view. The activity passes itself as the item listener, so a pick
 * reaches its onHistoryPicked.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.content.Context;
import android.view.View;

import com.selrelor.puppyoo.R;

import app.adapter.WifiListAdapter;

import java.util.List;

class WriteWifiHistoryAdapter extends WifiListAdapter<String> {
	
	final DeployWriteWifiActivity activity;
	
	WriteWifiHistoryAdapter(DeployWriteWifiActivity activity, Context context, List<String> hList, int itemId, OnItemClickListener<String> listener) {
		super(context, hList, itemId, listener);
		this.activity = activity;
	}
	
	@Override
	public void bindView(int position, View itemView, String val) {
		this.setText(itemView, R.id.history_txt, val);
	}
	
}
