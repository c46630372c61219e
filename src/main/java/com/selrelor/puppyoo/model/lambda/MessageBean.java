/*
 * Holds one message about a robot: the robot's Thing_Name and Thing_JID, a type code, the content
 * and a time. It is a plain field holder with a getter and a setter for each field.
 */
package com.selrelor.puppyoo.model.lambda;

/** One message of the user's robots, as Puppyoo_User_Query_Thing_Message lists it. */
public class MessageBean {
    private String Message_Id;
    private String Thing_Name;
    private String Thing_JID;
    /**
     * Message_Type is an int and Message_Time a long, so a value missing from the reply reads as
     * 0, not null.
     */
    private int Message_Type;
    private String Message_Content;
    private long Message_Time;

    public String getMessage_Id() {
        return Message_Id;
    }

    public void setMessage_Id(String Message_Id) {
        this.Message_Id = Message_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public String getThing_JID() {
        return Thing_JID;
    }

    public void setThing_JID(String Thing_JID) {
        this.Thing_JID = Thing_JID;
    }

    public int getMessage_Type() {
        return Message_Type;
    }

    public void setMessage_Type(int Message_Type) {
        this.Message_Type = Message_Type;
    }

    public String getMessage_Content() {
        return Message_Content;
    }

    public void setMessage_Content(String Message_Content) {
        this.Message_Content = Message_Content;
    }

    public long getMessage_Time() {
        return Message_Time;
    }

    public void setMessage_Time(long Message_Time) {
        this.Message_Time = Message_Time;
    }
}
