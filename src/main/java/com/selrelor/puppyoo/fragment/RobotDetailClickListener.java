/*
 * Click handler that opens the robot detail activity from the adapter's context. Its bundle holds
 * the whole RobotInfo as a parcelable under intent_bean and the robot's thing name under
 * intent_thing_name.
 */
package com.selrelor.puppyoo.fragment;

import android.os.Bundle;
import android.view.View;

import com.selrelor.puppyoo.activity.simple.SRobotDetailActivity;
import com.selrelor.puppyoo.model.RobotInfo;

import app.common.ActivityNavigator;

class RobotDetailClickListener implements View.OnClickListener {

    final RobotListFragment.RobotListAdapter adapter;
    final RobotInfo info;

    RobotDetailClickListener(RobotListFragment.RobotListAdapter adapter, RobotInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", info);
        bundle.putString("intent_thing_name", info.getThing_Name());
        ActivityNavigator.start(adapter.context, SRobotDetailActivity.class, bundle);
    }
}
