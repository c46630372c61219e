/*
 * Names two identities, Identity_Id for the caller and Delete_Identity_Id for the member to
 * remove, and the robot they share. Nothing here stops both ids from being the same.
 */
package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_Admin_Delete_Thing_Contact: removes a member from a robot. */
public class DeleteThingContact {
    private String Identity_Id;
    private String Delete_Identity_Id;
    private String Thing_Name;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public String getDelete_Identity_Id() {
        return Delete_Identity_Id;
    }

    public void setDelete_Identity_Id(String Delete_Identity_Id) {
        this.Delete_Identity_Id = Delete_Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }
}
