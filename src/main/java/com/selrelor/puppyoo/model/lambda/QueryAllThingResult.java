/*
 * Adds the robot list to the result and failure fields of BaseLambdaResponse; the list stays null
 * when the reply carries none.
 */
package com.selrelor.puppyoo.model.lambda;

import java.util.List;

/** Reply of Puppyoo_User_Query_All_Thing: the robots of the user, own and shared. */
public class QueryAllThingResult extends BaseLambdaResponse {
    private List<ThingDtailInfo> Thing_Array;

    public List<ThingDtailInfo> getThing_Array() {
        return Thing_Array;
    }
}
