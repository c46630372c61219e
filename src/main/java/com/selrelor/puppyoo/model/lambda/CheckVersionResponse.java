/*
 * Holds the answer to a version check and moves it through a Parcel: a result status, failure
 * text, an upgrade flag, current and target versions, a free-form map of upgrade details and a
 * topic string. writeToParcel and the Parcel constructor walk the seven fields in the same fixed
 * order, because a Parcel stores values by position only. Strings are written directly, the flag
 * becomes one byte, and the map goes through Java serialization.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class CheckVersionResponse implements Parcelable {

    private String Request_Result;
    private String Fail_Reason;
    private boolean Upgrade_Flag;
    private String Current_Version;
    private String Upgrade_Version;
    /**
     * Typed Object to Object, so anything may be stored. However, every key and value must be
     * Serializable, or writeSerializable in writeToParcel fails.
     */
    private HashMap<Object,Object> Upgrade_Info;
    private String Upgrade_Topic;

    public String getRequest_Result() {
        return Request_Result;
    }

    public void setRequest_Result(String Request_Result) {
        this.Request_Result = Request_Result;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public void setFail_Reason(String Fail_Reason) {
        this.Fail_Reason = Fail_Reason;
    }

    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }

    public void setUpgrade_Flag(boolean Upgrade_Flag) {
        this.Upgrade_Flag = Upgrade_Flag;
    }

    public String getCurrent_Version() {
        return Current_Version;
    }

    public void setCurrent_Version(String Current_Version) {
        this.Current_Version = Current_Version;
    }

    public String getUpgrade_Version() {
        return Upgrade_Version;
    }

    public void setUpgrade_Version(String Upgrade_Version) {
        this.Upgrade_Version = Upgrade_Version;
    }

    public HashMap<Object,Object> getUpgrade_Info() {
        return Upgrade_Info;
    }

    public void setUpgrade_Info(HashMap<Object,Object> Upgrade_Info) {
        this.Upgrade_Info = Upgrade_Info;
    }

    public String getUpgrade_Topic() {
        return Upgrade_Topic;
    }

    public void setUpgrade_Topic(String Upgrade_Topic) {
        this.Upgrade_Topic = Upgrade_Topic;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Request_Result);
        dest.writeString(this.Fail_Reason);
        // The flag is stored as byte 1 for true and 0 for false. The reader below treats any
        // nonzero byte as true.
        dest.writeByte(this.Upgrade_Flag ? (byte) 1 : (byte) 0);
        dest.writeString(this.Current_Version);
        dest.writeString(this.Upgrade_Version);
        dest.writeSerializable( this.Upgrade_Info);
        dest.writeString(this.Upgrade_Topic);
    }

    public CheckVersionResponse() {
    }

    protected CheckVersionResponse(Parcel in) {
        this.Request_Result = in.readString();
        this.Fail_Reason = in.readString();
        this.Upgrade_Flag = in.readByte() != 0;
        this.Current_Version = in.readString();
        this.Upgrade_Version = in.readString();
        // The cast is unchecked: readSerializable returns whatever object was serialized in this
        // slot. It holds only because writeToParcel wrote the HashMap at exactly this position,
        // between Upgrade_Version and Upgrade_Topic.
        this.Upgrade_Info = (HashMap<Object, Object>) in.readSerializable();
        this.Upgrade_Topic = in.readString();
    }

    public static final Parcelable.Creator<CheckVersionResponse> CREATOR = new Parcelable.Creator<CheckVersionResponse>() {
        @Override
        public CheckVersionResponse createFromParcel(Parcel source) {
            return new CheckVersionResponse(source);
        }

        @Override
        public CheckVersionResponse[] newArray(int size) {
            return new CheckVersionResponse[size];
        }
    };
}
