/*
 * Plain request bean of six string fields, each with a getter and setter, filled by the caller
 * before it is sent; nothing here checks or combines the values.
 */
package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_Thing_Upgrade_Version_Detection: the robot and the app asking for its firmware version. */
public class UpVersionRequestInfo {
    private String Identity_Id;
    private String Thing_Name;
    private String APP_Type;
    private String APP_Version;
    private String Area_Code;
    private String User_Account;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    /**
     * Setters store the value exactly as given; a field left unset stays null, so the caller must
     * fill every one the request needs.
     */
    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public String getAPP_Type() {
        return APP_Type;
    }

    public void setAPP_Type(String APP_Type) {
        this.APP_Type = APP_Type;
    }

    public String getAPP_Version() {
        return APP_Version;
    }

    public void setAPP_Version(String APP_Version) {
        this.APP_Version = APP_Version;
    }

    public String getArea_Code() {
        return Area_Code;
    }

    public void setArea_Code(String Area_Code) {
        this.Area_Code = Area_Code;
    }

    public String getUser_Account() {
        return User_Account;
    }

    public void setUser_Account(String User_Account) {
        this.User_Account = User_Account;
    }
}
