/*
 * Handles the result of the user-attribute update route for a nickname change. On success it
 * caches the new nickname under the full account id and closes the edit screen, the same as
 * NicknameRequest does.
 */
package com.selrelor.puppyoo.activity.mine;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;
import com.selrelor.puppyoo.R;

import app.common.LoadingDialog;
import app.common.Logger;
import app.common.PlaceManager;
import app.common.PreferenceStore;
import app.common.ToastUtils;

import java.util.List;

class NicknameUpdateHandler implements UpdateAttributesHandler
{
	final EditNameActivity owner;
	final String nickname;

	NicknameUpdateHandler(EditNameActivity owner, String nickname)
	{
		this.owner = owner;
		this.nickname = nickname;
	}

	@Override
	public void onSuccess(List<CognitoUserCodeDeliveryDetails> list)
	{
		LoadingDialog.dismiss();
		PreferenceStore.getInstance().putStringOrEmpty(PlaceManager.getFullAccount(), nickname);
		owner.finish();
	}

	@Override
	public void onFailure(Exception e)
	{
		// The loading dialog is dismissed before the toast appears, and the stack trace goes to
		// standard error.
		LoadingDialog.dismiss();
		ToastUtils.show(owner.context, R.string.toast_set_nick_name_failed);
		Logger.debug("设置失败：", "");
		e.printStackTrace();
	}
}
