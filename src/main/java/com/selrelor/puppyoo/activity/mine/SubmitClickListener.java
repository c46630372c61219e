/*
 * Forwards a click straight to the owning IdeaSubmitActivity's submitIdea, with no checks here.
 */
package com.selrelor.puppyoo.activity.mine;

import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
	final IdeaSubmitActivity owner;
	
	SubmitClickListener(IdeaSubmitActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.submitIdea();
	}
}
