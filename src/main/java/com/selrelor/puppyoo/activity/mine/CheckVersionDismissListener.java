/*
 * When the update dialog is dismissed, detaches the activity's download callback from the update
 * service, but only once a binder has been received.
 */
package com.selrelor.puppyoo.activity.mine;

import android.content.DialogInterface;

class CheckVersionDismissListener implements DialogInterface.OnDismissListener
{
	final CheckVersionActivity owner;
	
	CheckVersionDismissListener(CheckVersionActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if (owner.updateBinder != null)
			owner.updateBinder.unbindCallback();
	}
}
