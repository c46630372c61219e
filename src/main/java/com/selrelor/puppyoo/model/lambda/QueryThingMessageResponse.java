/*
 * Adds the message list to the BaseLambdaResponse fields; the setter stores the given list itself.
 */
package com.selrelor.puppyoo.model.lambda;

import java.util.List;

/** Reply of Puppyoo_User_Query_Thing_Message: the messages of the user's robots, newest first. */
public class QueryThingMessageResponse extends BaseLambdaResponse {
    private List<MessageBean> Message;

    public List<MessageBean> getMessage() {
        return Message;
    }

    public void setMessage(List<MessageBean> Message) {
        this.Message = Message;
    }
}
