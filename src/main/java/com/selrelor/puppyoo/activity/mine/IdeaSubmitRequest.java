/*
 * Network callback that sends the feedback text to the server. On success it returns RESULT_OK to
 * whoever started IdeaSubmitActivity and closes it; on failure the screen stays open and shows a
 * toast.
 */
package com.selrelor.puppyoo.activity.mine;

import android.app.Activity;
import android.content.Context;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.ResponseBean;

import app.common.ToastUtils;
import app.core.base.common.request.PlaceRequest;
import app.core.base.net.ApiCallback;

class IdeaSubmitRequest extends ApiCallback<String>
{
	final IdeaSubmitActivity owner;
	final String content;
	
	/**
	 * The context, message and tip flag go to ApiCallback, and content is kept for sendRequest.
	 */
	IdeaSubmitRequest(IdeaSubmitActivity owner, Context context, String message, boolean showTip, String content)
	{
		super(context, message, showTip);
		this.owner = owner;
		this.content = content;
	}
	
	@Override
	public void onSuccess(ResponseBean<String> response)
	{
		owner.setResult(Activity.RESULT_OK);
		owner.finish();
	}
	
	@Override
	public void onFail(ResponseBean<String> response)
	{
		ToastUtils.show(owner.context, R.string.idea_submit_no, R.drawable.img_idea_no);
	}
	
	@Override
	public ResponseBean<String> sendRequest()
	{
		// The submit call is given the application context, not the activity.
		return new PlaceRequest().submit(TApplication.getContext(), content);
	}
}
