/*
 * Edits an existing appointment by running the parent's add flow with the cloud's modify call in
 * place of its save step.
 */
package com.selrelor.puppyoo.activity.robot;

import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.BaseLambdaResultInfo;
import com.selrelor.puppyoo.model.lambda.ModifierBespokeRequest;

import robot.cloud.RobotCloudService;

/** Saves the changed appointment (and adds the "off" at its close time, if one is set), then closes the page. */
class ModifyBespokeTask extends AddBespokeTask {

    ModifyBespokeTask(DeviceBespokeAddActivity owner, ModifierBespokeRequest request) {
        super(owner, request);
    }

    @Override
    ResponseBean<BaseLambdaResultInfo> save() {
        // The cast holds because the only constructor accepts a ModifierBespokeRequest and hands
        // it to the parent.
        return RobotCloudService.modifyBespoke((ModifierBespokeRequest) request);
    }
}
