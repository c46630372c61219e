/*
 * Opens the share screen for the current robot when the add button is tapped. It passes the robot
 * under "intent_bean" and request code 1000, which SRelationHandActivity.onActivityResult checks
 * before reloading the contacts.
 */
package com.selrelor.puppyoo.activity.simple;

import android.os.Bundle;
import android.view.View;

import com.selrelor.puppyoo.R;

import app.common.ActivityNavigator;

class RelationAddClickListener implements View.OnClickListener {
    final SRelationHandActivity activity;

    RelationAddClickListener(SRelationHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.robotInfo);
        ActivityNavigator.startForResult(activity.context, ShareDeviceActivity.class, bundle,
                1000);
        // Called right after starting the share screen, so the screen enters with the
        // slide-from-top animation.
        activity.overridePendingTransition(R.anim.slide_top, R.anim.slide_no);
    }
}
