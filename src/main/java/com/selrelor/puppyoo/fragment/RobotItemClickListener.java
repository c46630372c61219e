/*
 * Click handler that hands a robot row click to the adapter's item listener, passing the holder's
 * position at click time, the clicked view and the robot.
 */
package com.selrelor.puppyoo.fragment;

import android.view.View;

import com.selrelor.puppyoo.model.RobotInfo;

import app.core.base.adapter.ItemHolder;
import app.core.base.adapter.RecyclerHelper;

class RobotItemClickListener implements View.OnClickListener {

    final RobotListFragment.RobotListAdapter adapter;
    final ItemHolder holder;
    final RobotInfo info;

    RobotItemClickListener(RobotListFragment.RobotListAdapter adapter,
                           ItemHolder holder,
                           RobotInfo info) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        RecyclerHelper.OnItemClickListener<RobotInfo> listener;
        // The listener is read on each click, so one set after binding still applies; with none
        // set the click is ignored.
        if ((listener = adapter.listener) != null) {
            listener.onItemClick(holder.getAdapterPosition(), v, info);
        }
    }
}
