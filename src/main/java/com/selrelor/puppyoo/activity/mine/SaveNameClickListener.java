/*
 * Checks the nickname typed on EditNameActivity. If it is not empty, shows a loading dialog and
 * starts one of the activity's two save routes, chosen by account region.
 */
package com.selrelor.puppyoo.activity.mine;

import android.text.TextUtils;
import android.view.View;

import com.selrelor.puppyoo.R;

import app.common.LoadingDialog;
import app.common.PlaceManager;
import app.common.ToastUtils;

class SaveNameClickListener implements View.OnClickListener
{
	final EditNameActivity owner;

	SaveNameClickListener(EditNameActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		String nickname = owner.nameEdit.getText().toString();
		// Whitespace-only text passes this check, because isEmpty tests only for null or zero
		// length.
		if (TextUtils.isEmpty(nickname))
		{
			ToastUtils.show(owner.context, R.string.toast_nick_null);
			return;
		}

		LoadingDialog.showHandLoading(owner.context);
		// China accounts sign in without the user pool: their nickname is kept by the cloud function.
		if (PlaceManager.isChinaPlace())
			owner.saveNickname(nickname);
		else
			owner.updateNickname(nickname);
	}
}
