/*
 * Adds the list of actions to BaseLambdaResultInfo; its items are CountdownAutoBean, not AutoBean.
 */
package com.selrelor.puppyoo.model.lambda;

import java.util.List;

/** Reply of Puppyoo_User_Query_Auto_By_Thing: the robot's timed actions. */
public class QueryBespokeResult extends BaseLambdaResultInfo {
    private List<CountdownAutoBean> Auto_Array;

    public List<CountdownAutoBean> getAuto_Array() {
        return Auto_Array;
    }
}
