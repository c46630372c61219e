/*
 * Deletes one contact from the robot's relation chain through the cloud service. On success it
 * reloads the list; on failure it shows a message dialog. It reads robotInfo and context from the
 * owning SRelationHandActivity, whose onDeleteContact sends it.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.QueryThingContactResult;
import com.selrelor.puppyoo.view.dialog.AppDialogBuilder;

import app.core.base.net.ApiCallback;
import app.common.LoadingDialog;
import app.common.Logger;
import robot.cloud.RobotCloudService;

class ContactDeleteCallback extends ApiCallback<String> {
    final SRelationHandActivity activity;
    final QueryThingContactResult.RequestCotentBean contact;

    ContactDeleteCallback(SRelationHandActivity activity, QueryThingContactResult.RequestCotentBean contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // The contact is identified only by its identity id, paired with the robot the activity
        // holds.
        return RobotCloudService.deleteThingContact(activity.robotInfo, contact.getIdentity_Id());
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        Logger.d("删除成功", bean.getObject().toString());
        // The loading indicator shown before the delete is left up here, because loadContacts
        // shows it again and the query callbacks dismiss it once the new list arrives.
        activity.loadContacts();
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        // Nothing reloads on failure, so the indicator has to be closed here before the dialog
        // appears.
        LoadingDialog.dismiss();
        new AppDialogBuilder(activity.context)
                .setMessage(activity.getString(R.string.robotDelFamily_del_no))
                .create()
                .show();
    }
}
