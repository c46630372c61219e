/*
 * Shows the about page and turns taps on its three rows into WebViewActivity launches.
 * bindListeners sends each row to onClick, which picks a WebViewActivity.WebPage constant by view
 * id and passes it in a Bundle under "intent_type".
 */
package com.selrelor.puppyoo.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;

import app.common.ActivityNavigator;

/**
 * 关于我们页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onPreInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_about;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.title_about);
        titleBar.setBackBtn(R.string.back);
    }

    @Override
    protected void bindListeners() {
        // These three ids are the only ones handed to onClick, so a new row needs both a line here
        // and a case there.
        this.findViewById(R.id.about_rl_officialLink).setOnClickListener(this);
        this.findViewById(R.id.about_rl_publicNumber).setOnClickListener(this);
        this.findViewById(R.id.about_rl_blog).setOnClickListener(this);
    }

    @Override
    public void onPostInit() {

    }

    /**
     * Each row sends the constant's ordinal rather than its name, so the int depends on the
     * declaration order of WebPage; reordering those constants changes which page each row opens.
     * Ids not listed fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_rl_officialLink: {// 官方连接
                Bundle bundle = new Bundle();
                bundle.putInt("intent_type", WebViewActivity.WebPage.WEB_OFFICIAL.ordinal());
                ActivityNavigator.start(context, WebViewActivity.class, bundle);
                break;
            }
            case R.id.about_rl_publicNumber: {// 公众号
                Bundle bundle = new Bundle();
                bundle.putInt("intent_type", WebViewActivity.WebPage.WEB_WECHAT.ordinal());
                ActivityNavigator.start(context, WebViewActivity.class, bundle);
                break;
            }
            case R.id.about_rl_blog: {// 官方博客
                Bundle bundle = new Bundle();
                bundle.putInt("intent_type", WebViewActivity.WebPage.WEB_WEIBO.ordinal());
                ActivityNavigator.start(context, WebViewActivity.class, bundle);
                break;
            }
            default:
                break;
        }
    }
}
