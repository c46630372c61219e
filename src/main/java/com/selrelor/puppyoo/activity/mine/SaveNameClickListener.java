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
		if (TextUtils.isEmpty(nickname))
		{
			ToastUtils.show(owner.context, R.string.toast_nick_null);
			return;
		}

		LoadingDialog.showHandLoading(owner.context);
		if (PlaceManager.isChinaPlace())
			owner.updateNickname(nickname);
		else
			owner.saveNickname(nickname);
	}
}
