/*
 * Empties the idea text box on the owning IdeaSubmitActivity when clicked, without asking first.
 */
package com.selrelor.puppyoo.activity.mine;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener
{
	final IdeaSubmitActivity owner;

	ClearTextClickListener(IdeaSubmitActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.ideaEdit.setText("");
	}
}
