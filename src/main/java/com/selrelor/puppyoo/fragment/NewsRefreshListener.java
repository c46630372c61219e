package com.selrelor.puppyoo.fragment;

import com.selrelor.puppyoo.view.pullview.PullToRefreshBase;

/**
 * Listener for the news list's pull-to-refresh; both pull directions are accepted and do nothing.
 */
class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final NewsFragment newsFragment;

    NewsRefreshListener(NewsFragment newsFragment) {

        this.newsFragment = newsFragment;
    }

    @Override
    public void onPullDown() {
    }

    @Override
    public void onPullUp() {
    }

}
