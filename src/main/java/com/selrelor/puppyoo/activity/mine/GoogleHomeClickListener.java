/*
 * Opens XmlActivity on its GOOGLE_HOME page by storing that enum's ordinal under "intent_type" in
 * a bundle.
 */
package com.selrelor.puppyoo.activity.mine;

import android.os.Bundle;
import android.view.View;

import app.common.ActivityNavigator;

class GoogleHomeClickListener implements View.OnClickListener
{
	final ThreeActivity owner;

	GoogleHomeClickListener(ThreeActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("intent_type", XmlActivity.XmlType.GOOGLE_HOME.ordinal());
		ActivityNavigator.start(owner.context, XmlActivity.class, bundle);
	}
}
