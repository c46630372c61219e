/*
 * Callback for the cloud-function route of a nickname change. sendRequest sends the full account
 * id together with the new name. On success, the name is cached locally under that account id
 * before the edit screen closes.
 */
package com.selrelor.puppyoo.activity.mine;

import app.common.LoadingDialog;
import app.common.PlaceManager;
import app.common.PreferenceStore;
import app.common.ToastUtils;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.BaseLambdaResponse;
import com.selrelor.puppyoo.model.lambda.CNUpdateNicknameRequest;

import app.core.base.net.ApiCallback;
import robot.cloud.RobotCloudService;

class NicknameRequest extends ApiCallback<BaseLambdaResponse>
{
	final EditNameActivity owner;
	final String nickname;

	NicknameRequest(EditNameActivity owner, String nickname)
	{
		this.owner = owner;
		this.nickname = nickname;
	}

	@Override
	public void onFail(ResponseBean<BaseLambdaResponse> response)
	{
		// On failure the edit screen stays open with the typed name, so the user can retry.
		LoadingDialog.dismiss();
		ToastUtils.show(owner.context, R.string.toast_set_nick_name_failed);
	}

	@Override
	public void onSuccess(ResponseBean<BaseLambdaResponse> response)
	{
		LoadingDialog.dismiss();

		// The cache is keyed by the full account string, the same key NicknameUpdateHandler
		// writes, so both save routes leave the nickname in one place.
		PreferenceStore.getInstance().putStringOrEmpty(PlaceManager.getFullAccount(), nickname);
		owner.finish();
	}

	@Override
	public ResponseBean<BaseLambdaResponse> sendRequest()
	{
		CNUpdateNicknameRequest updateNicknameRequest = new CNUpdateNicknameRequest();
		updateNicknameRequest.setUser_Account(PlaceManager.getFullAccount());
		updateNicknameRequest.setNickname(nickname);

		return RobotCloudService.updateNickname(updateNicknameRequest);
	}
}
