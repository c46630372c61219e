/*
 * Hosts three tab fragments, all added once and then shown or hidden, so switching tabs keeps each
 * one's state. The robot list is loaded through RequestManager when the screen opens. Events
 * arriving from the bus either redraw that list or load it again. Logout stops the status sync,
 * opens sign-in, and closes this screen.
 */
package com.selrelor.puppyoo.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.fragment.MineFragment;
import com.selrelor.puppyoo.fragment.NewsFragment;
import com.selrelor.puppyoo.fragment.RobotListFragment;
import com.selrelor.puppyoo.mobile.authUI.MySignInActivity;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.QueryAllThingResult;

import app.common.ToastUtils;
import app.core.base.net.ApiCallback;
import app.net.RequestManager;
import robot.cloud.RobotStatusSync;

/**
 * The main screen after sign-in: three tabs, the user's robots (fetched from the cloud when the
 * screen opens), the messages and the "mine" page. A robot's new state (8109) refreshes the list,
 * a removed robot (2103) reloads it, and a logout (2003) goes back to sign-in.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** Set while a robot is being added, so that the main screen leaves the deploy screens alone. */
    public static boolean isDeploying;

    private View statusBarView;
    private RobotListFragment robotFragment;
    /**
     * tabs and tabViews are parallel arrays. Index 0 is robots, 1 is news and 2 is mine. showTab
     * and onClick rely on this shared order.
     */
    private Fragment[] tabs;
    private View[] tabViews;

    @Override
    protected int getLayoutId() {
        return R.layout.a_main;
    }

    @Override
    protected void initViews() {
        statusBarView = findViewById(R.id.main_status_bar);
        tabViews = new View[]{findViewById(R.id.main_tab_robot), findViewById(R.id.main_tab_news),
                findViewById(R.id.main_tab_mine)};
    }

    @Override
    protected void initData() {
        // Kept in its own field, because the load callbacks and the event handler call
        // reloadRobots on it directly.
        robotFragment = new RobotListFragment();
        tabs = new Fragment[]{robotFragment, new NewsFragment(), new MineFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabs) {
            transaction.add(R.id.main_content, tab);
        }
        // commitNow applies the adds at once, so the show and hide transaction in showTab finds
        // the fragments already added.
        transaction.commitNow();
        // Shows the robot tab and hides the other two before the load starts.
        showTab(0);
        loadRobots();
    }

    @Override
    protected void bindListeners() {
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }
    }

    /** The status bar's stand-in at the top of the screen, which the tabs colour. */
    public View getStatusBarView() {
        return statusBarView;
    }

    @Override
    public void onClick(View v) {
        // Compares by identity. The index of the clicked view picks the fragment with the same
        // index.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
            // Only the shown tab's view is marked selected, which lets its selected state style
            // it.
            tabViews[i].setSelected(i == index);
        }
        transaction.commitNow();
    }

    /** Fetches the user's robots and their states from the cloud, then lists them. */
    private void loadRobots() {
        RequestManager.execute(new ApiCallback<QueryAllThingResult>() {
            @Override
            public ResponseBean<QueryAllThingResult> sendRequest() {
                // Runs in RequestManager's request step. The result then reaches onSuccess or
                // onFail.
                return RobotStatusSync.getInstance().loadRobots();
            }

            @Override
            public void onSuccess(ResponseBean<QueryAllThingResult> bean) {
                robotFragment.reloadRobots();
            }

            @Override
            public void onFail(ResponseBean<QueryAllThingResult> bean) {
                // On failure, the list is still redrawn and a toast tells the user. Both steps are
                // skipped once the screen is destroyed.
                if (!destroyed) {
                    robotFragment.reloadRobots();
                    ToastUtils.show(context, R.string.robot_list_failed);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean bean) {
        if (bean.getWhat() == 8109) {
            robotFragment.reloadRobots();
        } else if (bean.getWhat() == 2103) {
            // A removed robot triggers a full load from the cloud, not just a redraw.
            loadRobots();
        } else if (bean.getWhat() == 2003) {
            // The status sync is turned off before sign-in opens.
            RobotStatusSync.setEnabled(false);
            // Page type 1 goes to sign-in. CLEAR_TOP removes screens above an existing sign-in,
            // and finish closes this screen too.
            startActivity(new Intent(this, MySignInActivity.class).putExtra("intent_page_type", 1)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }
}
