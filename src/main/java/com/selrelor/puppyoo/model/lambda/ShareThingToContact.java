/*
 * Names the robot to share, the caller's identity id and two accounts: Admin_User_Account for the
 * one sharing and Target_User_Account for the one receiving. Every field has a getter and a setter
 * and none is checked, so sharing with the admin's own account is not refused here.
 */
package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_Admin_Share_Thing: shares a robot with another account. */
public class ShareThingToContact {
    private String Identity_Id;
    private String Thing_Name;
    private String Admin_User_Account;
    private String Target_User_Account;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public String getAdmin_User_Account() {
        return Admin_User_Account;
    }

    public void setAdmin_User_Account(String Admin_User_Account) {
        this.Admin_User_Account = Admin_User_Account;
    }

    public String getTarget_User_Account() {
        return Target_User_Account;
    }

    public void setTarget_User_Account(String Target_User_Account) {
        this.Target_User_Account = Target_User_Account;
    }
}
