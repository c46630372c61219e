/*
 * Fetches the robot's contacts from the cloud and copies them into the activity's shared contacts
 * list, leaving out the signed-in user, then asks the activity to redraw. On failure it closes the
 * loading indicator and shows a request error toast.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.QueryThingContactResult;

import app.core.base.net.ApiCallback;
import app.common.LoadingDialog;
import app.common.Logger;
import app.common.ToastUtils;
import robot.cloud.RobotCloudService;

import java.util.List;

class ContactQueryCallback extends ApiCallback<QueryThingContactResult> {
    final SRelationHandActivity activity;

    ContactQueryCallback(SRelationHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<QueryThingContactResult> sendRequest() {
        return RobotCloudService.queryThingContacts(activity.robotInfo);
    }

    @Override
    public void onSuccess(ResponseBean<QueryThingContactResult> bean) {
        LoadingDialog.dismiss();
        // Clearing first keeps repeated loads, such as after a delete or a share, from stacking
        // duplicate entries in the list the grid shows.
        activity.contacts.clear();
        List<QueryThingContactResult.RequestCotentBean> contacts = bean.getObject().getRequest_Cotent();
        Logger.d("查询关系链结果", "成功" + contacts.toString());
        String account = TApplication.getUserAccount();
        // The comparison ignores case, so with the account "user1" an entry whose account is
        // "USER1" is dropped and every other entry is kept. If the user is the only contact, the
        // list ends empty and refreshView shows the empty view.
        for (int i = 0; i < contacts.size(); i ++) {
            QueryThingContactResult.RequestCotentBean friend = contacts.get(i);
            if (!friend.getUser_Account().equalsIgnoreCase(account)) {
                activity.contacts.add(friend);
            }
        }
        activity.refreshView();
    }

    @Override
    public void onFail(ResponseBean<QueryThingContactResult> bean) {
        Logger.d("查询关系链结果", "失败" + bean.toString());
        LoadingDialog.dismiss();
        ToastUtils.show(activity.context, activity.getResources().getString(R.string.request_error));
    }
}
