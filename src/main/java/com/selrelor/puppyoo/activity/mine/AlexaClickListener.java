/*
 * Opens XmlActivity on its ALEXA page when the bound view is clicked. It passes the enum's ordinal
 * under "intent_type", and XmlActivity turns that number back into the page to show.
 */
package com.selrelor.puppyoo.activity.mine;

import android.os.Bundle;
import android.view.View;

import app.common.ActivityNavigator;

class AlexaClickListener implements View.OnClickListener
{
	final ThreeActivity owner;

	AlexaClickListener(ThreeActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("intent_type", XmlActivity.XmlType.ALEXA.ordinal());
		ActivityNavigator.start(owner.context, XmlActivity.class, bundle);
	}
}
