package com.selrelor.puppyoo.activity.deploy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelor.puppyoo.model.EventBean;

import app.task.TaskExecutor;
import de.greenrobot.event.EventBus;

class WriteWifiNextClickListener implements View.OnClickListener {
	
	final DeployWriteWifiActivity activity;
	
	WriteWifiNextClickListener(DeployWriteWifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		String wifiName = this.activity.wifiNameEdit.getText().toString();

		// The keys match what DeployWifiActivity.onEventMainThread reads for event 2020: the type
		// under intent_type and the name under intent_str.
		Bundle bundle = new Bundle();
		bundle.putSerializable("intent_type", this.activity.wifiType);
		bundle.putString("intent_str", wifiName);
		// Posted before navigating, so the receiving screen already holds the new network when it
		// comes to front.
		EventBus.getDefault().post(new EventBean(2020, bundle));
		
		// CLEAR_TOP with SINGLE_TOP brings back the caller (with its extras) and closes the screens above it. An empty or any other
		// callerName falls back to DeployWifiActivity.
		if (DeployWriteWifiActivity.callerName.equals(DeployActivity.class.getSimpleName())) { // 上次由DeployActivity调用
			activity.startActivity(new Intent(activity.context, DeployActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)); 
		} else {
			activity.startActivity(new Intent(activity.context, DeployWifiActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}
		
		activity.finish();
		// 保存到数据库
		TaskExecutor.getInstance()
				.execute(new WifiNameSaveRunnable(this, wifiName));
	}

}
