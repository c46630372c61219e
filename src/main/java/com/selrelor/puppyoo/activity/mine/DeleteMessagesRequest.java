/*
 * Network callback that deletes the given message ids from the cloud service. sendRequest makes
 * the call, then onSuccess or onFail closes the loading dialog and shows a toast with the outcome.
 */
package com.selrelor.puppyoo.activity.mine;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.BaseLambdaResponse;

import app.common.LoadingDialog;
import app.common.ToastUtils;
import app.core.base.net.ApiCallback;
import robot.cloud.RobotCloudService;

import java.util.ArrayList;

class DeleteMessagesRequest extends ApiCallback<BaseLambdaResponse>
{
	final SettingActivity owner;
	/**
	 * Raw list of message ids, passed unchanged to deleteThingMessages.
	 */
	final ArrayList messageIds;

	DeleteMessagesRequest(SettingActivity owner, ArrayList messageIds)
	{
		this.owner = owner;
		this.messageIds = messageIds;
	}

	@Override
	public void onFail(ResponseBean<BaseLambdaResponse> response)
	{
		// The dismiss comes first on both paths, so the loading dialog never outlives the request.
		LoadingDialog.dismiss();
		ToastUtils.show(owner.context, R.string.toast_delete_failed);
	}

	@Override
	public void onSuccess(ResponseBean<BaseLambdaResponse> response)
	{
		LoadingDialog.dismiss();
		ToastUtils.show(owner.context, R.string.toast_delete_success);
	}

	@Override
	public ResponseBean<BaseLambdaResponse> sendRequest()
	{
		return RobotCloudService.deleteThingMessages(messageIds);
	}
}
