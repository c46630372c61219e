/*
 * Back button on the protocol screen: goes to sign-in when the activity's needBack flag is set,
 * and otherwise just closes the screen.
 */
package com.selrelor.puppyoo.activity.mine;

import android.view.View;

class ProtocolBackClickListener implements View.OnClickListener
{
	final ProtocolActivity owner;
	
	ProtocolBackClickListener(ProtocolActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (owner.needBack)
			owner.goToSignIn();
		else
			owner.finish();
	}
}
