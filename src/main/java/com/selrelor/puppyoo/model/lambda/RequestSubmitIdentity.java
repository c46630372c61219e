/*
 * Pairs the identity id with a region string and an account name. It is a plain holder with a
 * getter and a setter per field and no validation, so any field left unset stays null.
 */
package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_User_Submit_IdentityId_Info: the user's identity, region and account. */
public class RequestSubmitIdentity {
    private String Identity_Id;
    private String Region_Info;
    private String User_Account;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public String getRegion_Info() {
        return Region_Info;
    }

    public void setRegion_Info(String Region_Info) {
        this.Region_Info = Region_Info;
    }

    public String getUser_Account() {
        return User_Account;
    }

    public void setUser_Account(String User_Account) {
        this.User_Account = User_Account;
    }
}
