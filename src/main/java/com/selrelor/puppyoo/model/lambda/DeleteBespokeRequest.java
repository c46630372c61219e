/*
 * Names the robot and the Auto_Id of the action to remove, together with the caller's identity; it
 * has setters only and is filled before the call.
 */
package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_User_Delete_Auto_By_AutoId: the timed action to delete. */
public class DeleteBespokeRequest {
    private String Identity_Id;
    private String Thing_Name;
    private String Auto_Id;

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setAuto_Id(String Auto_Id) {
        this.Auto_Id = Auto_Id;
    }
}
