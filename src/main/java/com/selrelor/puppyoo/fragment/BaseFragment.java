/*
 * Gives every tab one lifecycle. createContentView and initViews run once per fragment object, and
 * the view is kept for reuse. setupViews and bindListeners run once inside setUp, either when the
 * activity is created or, for a lazy tab, when it first becomes visible. The fragment stays
 * registered on the EventBus from onActivityCreated until onDestroy, so subclasses can override
 * onEventMainThread.
 */
package com.selrelor.puppyoo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.view.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * The base of the main screen's tabs: builds the content view once, finds its title bar, then
 * runs the view, setup and listener hooks. A lazy tab sets itself up the first time it is shown.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected TitleBar titleBar;
    private View contentView;
    private boolean setUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The view is kept across onCreateView calls, so returning to a tab reuses it and
        // initViews does not run twice.
        if (contentView == null) {
            contentView = createContentView();
            titleBar = (TitleBar) contentView.findViewById(R.id.title_bar);
            initViews();
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-lazy tab sets up now; a lazy one does so only if it is already visible, else it
        // waits for setUserVisibleHint(true).
        if (!isLazyLoad() || getUserVisibleHint()) {
            setUp();
        }
        // Registration lasts until onDestroy, so without this check a later onActivityCreated for
        // the same fragment would register it a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; in that case onActivityCreated does the
        // setup instead.
        if (isVisibleToUser && contentView != null) {
            setUp();
        }
    }

    private void setUp() {
        // The flag limits setup to once per fragment object, whichever path reaches it first.
        if (setUp) {
            return;
        }
        setUp = true;
        // onLoadingChanged brackets the two setup hooks, true before them and false after.
        onLoadingChanged(true);
        setupViews();
        bindListeners();
        onLoadingChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Finds a view of the content by id. */
    protected View $(int id) {
        return contentView.findViewById(id);
    }

    public void onEventMainThread(EventBean bean) {
    }

    protected abstract View createContentView();

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void bindListeners() {
    }

    protected boolean isLazyLoad() {
        return false;
    }

    protected void onLoadingChanged(boolean isLoading) {
    }

    /** The tab was shown (true) or hidden. */
    protected void onVisibilityChanged(boolean isVisible) {
    }

    /** A refresh of the tab's data starts (the user pulled its list down, ...). */
    public void onRefreshStart() {
    }

    public void onRefreshEnd() {
    }
}
