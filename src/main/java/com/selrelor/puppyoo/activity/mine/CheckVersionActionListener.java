/*
 * Click handler that hands straight over to the owning CheckVersionActivity's startUpdate and
 * keeps no state of its own.
 */
package com.selrelor.puppyoo.activity.mine;

import android.view.View;

class CheckVersionActionListener implements View.OnClickListener
{
	final CheckVersionActivity owner;
	
	CheckVersionActionListener(CheckVersionActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.startUpdate();
	}
}
