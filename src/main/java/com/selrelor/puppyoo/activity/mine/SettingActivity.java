/*
 * Settings menu that opens the notification, update-check, feedback and about pages, deletes
 * message history through HistoryDialog, and logs out. Taps on every bound row go to onClick.
 * Event 2015 reports a delete outcome, and onResume refreshes an update badge from the version
 * TApplication caches. Feedback is started for a result so a success toast can follow a good
 * return.
 */
package com.selrelor.puppyoo.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.configs.TApplication;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.view.BottomToastView;
import com.selrelor.puppyoo.view.dialog.HistoryDialog;

import app.common.lib.cloud.session.UserSession;
import app.net.RequestManager;
import app.common.ActivityNavigator;
import app.common.lib.util.AppInfoUtil;
import app.common.LoadingDialog;
import app.common.PreferenceStore;
import app.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private HistoryDialog historyDialog;
    BottomToastView toastView;
    private View versionView;

    /**
     * Sends one DeleteMessagesRequest carrying the whole id list.
     */
    void deleteHistory(ArrayList<String> idList) {
        RequestManager.execute(new DeleteMessagesRequest(this, idList));
    }

    private void clearMessageHistory() {
        RequestManager.execute(new QueryMessagesRequest(this));
    }

    /**
     * Clears the session, blanks the stored "password" preference, closes this page and posts
     * event 2003 on the default EventBus.
     */
    private void logout() {
        UserSession session = UserSession.getInstance();
        if (session != null) {
            session.clear();
        }
        PreferenceStore.getInstance().putString("password", "");
        closePage();
        EventBus.getDefault().post(new EventBean(2003));
    }

    @Override
    public void onPreInit() {

    }

    @Override
    public void onPostInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_setting;
    }

    @Override
    protected boolean useFullScreen() {
        return true;
    }

    @Override
    protected void initViews() {
        toastView = (BottomToastView) findViewById(R.id.setting_toast_view);
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.title_setting);
        titleBar.setBackBtn(getString(R.string.back));
    }

    @Override
    protected void bindListeners() {
        // setting_rl_comment and setting_rl_help are bound here but have no case in onClick, so
        // they do nothing. versionView is only looked up, not made clickable, and onResume depends
        // on this lookup having happened.
        this.findViewById(R.id.setting_rl_comment).setOnClickListener(this);
        this.findViewById(R.id.setting_rl_notify).setOnClickListener(this);
        this.findViewById(R.id.setting_rl_history).setOnClickListener(this);
        this.findViewById(R.id.setting_rl_check).setOnClickListener(this);
        this.findViewById(R.id.setting_rl_idea).setOnClickListener(this);
        this.findViewById(R.id.setting_rl_help).setOnClickListener(this);
        this.findViewById(R.id.setting_rl_about).setOnClickListener(this);
        this.findViewById(R.id.setting_view_logout).setOnClickListener(this);
        versionView = this.findViewById(R.id.setting_view_version);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used to start IdeaSubmitActivity in onClick.
        if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
            ToastUtils.show(context, R.string.idea_submit_yes, R.drawable.img_idea_yes);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_rl_notify: {// 通知设置
                ActivityNavigator.start(context, NotifyActivity.class);
                break;
            }
            case R.id.setting_rl_history: {// 历史记录
                // Created on first use and then reused for later taps.
                if (historyDialog == null) {
                    historyDialog = new HistoryDialog(context, getString(R.string.dialog_title_history), this);
                }
                historyDialog.show();
                break;
            }
            case R.id.setting_rl_check: {// 检测更新
                ActivityNavigator.start(context, CheckVersionActivity.class);
                break;
            }
            case R.id.setting_rl_idea: {// 意见反馈
                ActivityNavigator.startForResult(context, IdeaSubmitActivity.class, 1000);
                break;
            }
            case R.id.setting_rl_about: {// 关于我们
                ActivityNavigator.start(context, AboutActivity.class);
                break;
            }
            case R.id.setting_view_logout: {// 退出登录
                logout();
                break;
            }
            // This id is not bound in bindListeners; the history dialog is built with this
            // activity as its listener. The loading dialog stays up until event 2015 dismisses it.
            case R.id.commDel_txt_select2: {// 数据删除
                LoadingDialog.show(context, R.string.process_hand, true);
                historyDialog.dismiss();
                clearMessageHistory();
                break;
            }
            default:
                break;
        }
    }

    public void onEventMainThread(EventBean bean) {
        if (2015 == bean.getWhat()) {
            LoadingDialog.dismiss();
            // The result is read as text: only "1" counts as success, and anything else shows the
            // failure toast. A null object throws here.
            if ("1".equals(bean.getObj().toString())) {
                ToastUtils.show(context, R.string.toast_delete_success);
            } else {
                ToastUtils.show(context, R.string.toast_delete_failed);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge appears only when the cached latest version is above the installed code, and
        // nothing here hides it again.
        if (TApplication.getAppVersion() != null) {
            if (TApplication.getAppVersion().getLatestVersion() > AppInfoUtil.getVersionCode(context))
                versionView.setVisibility(View.VISIBLE);
        }
    }
}
