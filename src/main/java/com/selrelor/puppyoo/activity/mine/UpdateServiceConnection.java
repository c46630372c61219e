/*
 * Connects CheckVersionActivity to the update service. On connect it stores the binder and
 * attaches the activity's download callback, and if attaching succeeds it opens the progress
 * dialog.
 */
package com.selrelor.puppyoo.activity.mine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selrelor.puppyoo.service.UpdateService;

/**
 * 更新服务绑定
 */
class UpdateServiceConnection implements ServiceConnection
{
	final CheckVersionActivity owner;
	
	UpdateServiceConnection(CheckVersionActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		owner.updateBinder = (UpdateService.UpdateServiceBinder)service;
		// A false return skips the dialog, but the binder stays stored, so the dismiss listener
		// can still unbind the callback.
		if (owner.updateBinder.attachCallback(owner.updateCallback))
		{
			if (! owner.progressDialog.isShowing())
			{
				owner.progressDialog.show();
			}
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		owner.updateBinder = null;
	}
}
