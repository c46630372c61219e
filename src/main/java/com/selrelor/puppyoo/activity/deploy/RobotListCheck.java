/*
 * Background task with no state of its own: sendRequest loads the robot list through
 * RobotStatusSync, and onSuccess posts the robots' JIDs on the default EventBus. Failures are
 * dropped without notice.
 */
package com.selrelor.puppyoo.activity.deploy;

import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.QueryAllThingResult;
import com.selrelor.puppyoo.model.lambda.ThingDtailInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiCallback;
import de.greenrobot.event.EventBus;
import robot.cloud.RobotStatusSync;

/** Fetches the user's robots again and posts their JIDs (EventBean 2110): the new robot shows up there. */
class RobotListCheck extends ApiCallback<QueryAllThingResult> {
    @Override
    public ResponseBean<QueryAllThingResult> sendRequest() {
        return RobotStatusSync.getInstance().loadRobots();
    }

    @Override
    public void onSuccess(ResponseBean<QueryAllThingResult> bean) {
        List<String> jids = new ArrayList<>();
        // Expects a result and a Thing_Array on success; a null there would throw in this loop.
        for (ThingDtailInfo thing : bean.getObject().getThing_Array()) {
            // String.valueOf turns a null JID into text instead of throwing.
            jids.add(String.valueOf(thing.getThing_JID()));
        }
        EventBus.getDefault().post(new EventBean(2110, jids));
    }

    @Override
    public void onFail(ResponseBean<QueryAllThingResult> bean) {
    }
}
