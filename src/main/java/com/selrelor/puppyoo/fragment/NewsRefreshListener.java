package com.selrelor.puppyoo.fragment;

import com.selrelor.puppyoo.view.pullview.PullToRefreshBase;

/**
 * Listener for the news list's pull-to-refresh: pulling down loads the messages again; pulling up
 * does nothing (the list has no further pages).
 */
class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final NewsFragment newsFragment;

    NewsRefreshListener(NewsFragment newsFragment) {

        this.newsFragment = newsFragment;
    }

    @Override
    public void onPullDown() {
        newsFragment.onRefreshStart();
    }

    @Override
    public void onPullUp() {
    }

}
