/*
 * Plain request bean naming one robot by its thing name, the family and room it sits in and the
 * identity making the change, with the new nickname and flag; every field has a getter and setter
 * and nothing is checked.
 */
package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_User_Update_ThingInfo_By_Room: a robot's nickname and whether it is commonly used. */
public class UpdateThingInfo {
    private String Family_Id;
    private String Identity_Id;
    /**
     * A primitive, so an unset flag is sent as false rather than left out.
     */
    private boolean Is_CommonlyUsed_Thing;
    private String Room_Id;
    private String Thing_Name;
    private String Thing_Nick_Name;

    public String getFamily_Id() {
        return Family_Id;
    }

    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    /**
     * Named get rather than is, unlike the matching getter in ThingDtailInfo.
     */
    public boolean getIs_CommonlyUsed_Thing() {
        return Is_CommonlyUsed_Thing;
    }

    public void setIs_CommonlyUsed_Thing(boolean Is_CommonlyUsed_Thing) {
        this.Is_CommonlyUsed_Thing = Is_CommonlyUsed_Thing;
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

    public String getThing_Nick_Name() {
        return Thing_Nick_Name;
    }

    public void setThing_Nick_Name(String Thing_Nick_Name) {
        this.Thing_Nick_Name = Thing_Nick_Name;
    }
}
