/*
 * On click, decides whether an update is needed by comparing the fetched latest version with the
 * installed version code.
 */
package com.selrelor.puppyoo.activity.mine;

import android.view.View;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.view.dialog.AppDialogBuilder;

class CheckVersionClickListener implements View.OnClickListener
{
	final CheckVersionActivity owner;
	
	CheckVersionClickListener(CheckVersionActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// Missing version info counts as up to date, and so do equal codes: 5 against 5 shows the
		// "newest" dialog, while only 6 against 5 reaches checkUpdate.
		if (owner.appVersion == null || owner.appVersion.getLatestVersion() <= owner.currentVersionCode)
		{
			new AppDialogBuilder(owner.context).build()
					.setMessage(owner.getString(R.string.dialog_app_newest, owner.currentVersionName))
					.show();
		}
		else
		{
			owner.checkUpdate();
		}
	}
}
