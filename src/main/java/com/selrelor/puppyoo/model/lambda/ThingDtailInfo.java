/*
 * Lets Android carry one robot entry between components as a Parcel. writeToParcel writes nine
 * fields in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR
 * is what the platform calls to rebuild the object. There are getters only, and the Parcel
 * constructor is the one place in this class that assigns the fields.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One robot of the user as the cloud lists it: its thing, nickname and product type, the family
 * and room it is bound to with the identity that bound it, its contact JID and the user's right.
 */
public class ThingDtailInfo implements Parcelable {
    private String Thing_Name;
    private String Thing_Nick_Name;
    private String Sub_Type;
    private String Family_Id;
    private String Room_Id;
    private String Identity_Id;
    private String Thing_JID;
    private boolean Is_CommonlyUsed_Thing;
    private int User_Right;

    /**
     * Leaves every field at its default (null strings, false, 0); nothing in this class fills them
     * afterwards.
     */
    public ThingDtailInfo() {
    }

    /**
     * Reads must follow writeToParcel field for field; swapping two lines would silently put, say,
     * the room id into the family id.
     */
    protected ThingDtailInfo(Parcel in) {
        Thing_Name = in.readString();
        Thing_Nick_Name = in.readString();
        Sub_Type = in.readString();
        Family_Id = in.readString();
        Room_Id = in.readString();
        Identity_Id = in.readString();
        Thing_JID = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        Is_CommonlyUsed_Thing = in.readByte() != 0;
        User_Right = in.readInt();
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getThing_Nick_Name() {
        return Thing_Nick_Name;
    }

    public String getSub_Type() {
        return Sub_Type;
    }

    public String getFamily_Id() {
        return Family_Id;
    }

    public String getRoom_Id() {
        return Room_Id;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getThing_JID() {
        return Thing_JID;
    }

    public boolean isIs_CommonlyUsed_Thing() {
        return Is_CommonlyUsed_Thing;
    }

    public int getUser_Right() {
        return User_Right;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Thing_Name);
        dest.writeString(Thing_Nick_Name);
        dest.writeString(Sub_Type);
        dest.writeString(Family_Id);
        dest.writeString(Room_Id);
        dest.writeString(Identity_Id);
        dest.writeString(Thing_JID);
        dest.writeByte((byte) (Is_CommonlyUsed_Thing ? 1 : 0));
        dest.writeInt(User_Right);
    }

    /**
     * Zero: the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThingDtailInfo> CREATOR = new Creator<ThingDtailInfo>() {
        @Override
        public ThingDtailInfo createFromParcel(Parcel in) {
            return new ThingDtailInfo(in);
        }

        @Override
        public ThingDtailInfo[] newArray(int size) {
            return new ThingDtailInfo[size];
        }
    };
}
