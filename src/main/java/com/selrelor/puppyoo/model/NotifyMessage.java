/*
 * Converts a MessageBean into a compact message the screens can pass between components as a
 * Parcelable. The MessageBean constructor copies six fields once. The parcel methods flatten and
 * restore those fields in one fixed order. All fields are final, so a message never changes after
 * it is built or unparcelled.
 */
package com.selrelor.puppyoo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrelor.puppyoo.model.lambda.MessageBean;

/** A message a robot sent the user: from the robot's JID, of a content type, with its text and time. */
public class NotifyMessage implements Parcelable {
    /** The robot's battery is low: the user can send it to its dock. */
    public static final int TYPE_LOW_BATTERY = 5;

    private final String messageId;
    private final String thingName;
    private final String from;
    private final int contentType;
    private final String text;
    /**
     * Copied as MessageBean returns it; its unit is not converted here.
     */
    private final long time;

    /**
     * Copies six fields from the bean: the robot's JID becomes from, and Message_Type becomes
     * contentType, which callers compare with constants such as TYPE_LOW_BATTERY. A null bean
     * throws NullPointerException on the first getter call.
     */
    public NotifyMessage(MessageBean bean) {
        messageId = bean.getMessage_Id();
        thingName = bean.getThing_Name();
        from = bean.getThing_JID();
        contentType = bean.getMessage_Type();
        text = bean.getMessage_Content();
        time = bean.getMessage_Time();
    }

    /**
     * Reads in writeToParcel's order: messageId, thingName and from, then the int type, the text
     * and the long time. A change on one side must be made on the other, or every later field
     * reads wrong.
     */
    protected NotifyMessage(Parcel in) {
        messageId = in.readString();
        thingName = in.readString();
        from = in.readString();
        contentType = in.readInt();
        text = in.readString();
        time = in.readLong();
    }

    public String getMessageId() {
        return messageId;
    }

    public String getThingName() {
        return thingName;
    }

    public String getFrom() {
        return from;
    }

    public int getContentType() {
        return contentType;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(thingName);
        dest.writeString(from);
        dest.writeInt(contentType);
        dest.writeString(text);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotifyMessage> CREATOR = new Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel in) {
            return new NotifyMessage(in);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };
}
