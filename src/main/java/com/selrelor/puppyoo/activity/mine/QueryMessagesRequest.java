/*
 * First step of clearing message history. It fetches all messages from the cloud service, gathers
 * their ids and hands them to SettingActivity.deleteHistory. An empty history ends the flow with a
 * notice instead.
 */
package com.selrelor.puppyoo.activity.mine;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.MessageBean;
import com.selrelor.puppyoo.model.lambda.QueryThingMessageResponse;

import app.common.LoadingDialog;
import app.common.Logger;
import app.common.ToastUtils;
import app.core.base.net.ApiCallback;
import robot.cloud.RobotCloudService;

import java.util.ArrayList;
import java.util.List;

class QueryMessagesRequest extends ApiCallback<QueryThingMessageResponse>
{
	final SettingActivity owner;

	QueryMessagesRequest(SettingActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFail(ResponseBean<QueryThingMessageResponse> response)
	{
		LoadingDialog.dismiss();
		ToastUtils.show(owner.context, R.string.toast_delete_failed);
	}

	@Override
	public void onSuccess(ResponseBean<QueryThingMessageResponse> response)
	{
		QueryThingMessageResponse queryThingResponse = response.getObject();
		List<MessageBean> historyList = queryThingResponse.getMessage();
		if (historyList == null || historyList.size() <= 0)
		{
			// The loading dialog is dismissed only here and on failure; on the path to
			// deleteHistory it is left showing.
			LoadingDialog.dismiss();
			owner.toastView.show(R.string.message_is_empty);
			return;
		}
		ArrayList<String> ids = new ArrayList<>();
		for (MessageBean messageBean : historyList)
		{
			ids.add(messageBean.getMessage_Id());
		}

		owner.deleteHistory(ids);
	}

	@Override
	public ResponseBean<QueryThingMessageResponse> sendRequest()
	{
		Logger.debug("开始请求错误消息", "");
		return RobotCloudService.queryThingMessages();
	}
}
