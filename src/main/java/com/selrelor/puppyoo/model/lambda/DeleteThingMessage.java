/*
 * Lists the message ids to delete for one identity, so one call can remove several messages; the
 * list is stored as given, not copied.
 */
package com.selrelor.puppyoo.model.lambda;

import java.util.List;

/** Request of Puppyoo_User_Delete_Thing_Message: the ids of the user's messages to delete. */
public class DeleteThingMessage {
    private String Identity_Id;
    private List<String> Message_Id;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public List<String> getMessage_Id() {
        return Message_Id;
    }

    public void setMessage_Id(List<String> Message_Id) {
        this.Message_Id = Message_Id;
    }
}
