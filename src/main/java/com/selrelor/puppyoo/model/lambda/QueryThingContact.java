/*
 * Locates a robot by family, room and name for the caller's identity id. It is a plain holder with
 * a getter and a setter for each field and no checks.
 */
package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_Admin_Query_Thing_Contact: the robot whose members are asked for. */
public class QueryThingContact {
    private String Identity_Id;
    private String Family_Id;
    private String Room_Id;
    private String Thing_Name;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public String getFamily_Id() {
        return Family_Id;
    }

    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public String getRoom_Id() {
        return Room_Id;
    }

    public void setRoom_Id(String Room_Id) {
        this.Room_Id = Room_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }
}
