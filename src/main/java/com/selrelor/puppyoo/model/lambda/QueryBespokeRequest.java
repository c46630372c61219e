/*
 * Names one robot and the caller's identity; it has setters only and no getters.
 */
package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_User_Query_Auto_By_Thing: the robot whose timed actions are listed. */
public class QueryBespokeRequest {
    private String Identity_Id;
    private String Thing_Name;

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }
}
