/*
 * Holds the reply to a device-management request and moves it through a Parcel: an action string,
 * result status, failure text, and a list of thing names, each wrapped in the nested
 * ThingNameInfo. The outer writeToParcel writes three strings and then the list as a typed list.
 * The Parcel constructor reads them in the same order, rebuilding list entries through
 * ThingNameInfo.CREATOR. ThingNameInfo is itself a one-string Parcelable whose write and read must
 * agree for each entry to come back intact.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConfigThingResultInfo implements Parcelable {


    private String Device_Manager_Request;
    private String Request_Result;
    private String Fail_Reason;
    /**
     * The getter and setter use the same spelling as this field, so renaming it also changes the
     * public accessor names.
     */
    private List<ThingNameInfo> Request_Cotent;

    public String getDevice_Manager_Request() {
        return Device_Manager_Request;
    }

    public void setDevice_Manager_Request(String Device_Manager_Request) {
        this.Device_Manager_Request = Device_Manager_Request;
    }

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

    public List<ThingNameInfo> getRequest_Cotent() {
        return Request_Cotent;
    }

    public void setRequest_Cotent(List<ThingNameInfo> Request_Cotent) {
        this.Request_Cotent = Request_Cotent;
    }

    @Override
    public String toString() {
        // The list is printed inside quotes using each entry's toString, for example
        // Request_Cotent='[ThingNameInfo{Thing_Name='a'}]'.
        return "ConfigThingResultInfo{" +
                "Device_Manager_Request='" + Device_Manager_Request + '\'' +
                ", Request_Result='" + Request_Result + '\'' +
                ", Fail_Reason='" + Fail_Reason + '\'' +
                ", Request_Cotent='" + Request_Cotent + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Device_Manager_Request);
        dest.writeString(this.Request_Result);
        dest.writeString(this.Fail_Reason);
        // writeTypedList writes a count and then each element's own fields, with no class names,
        // so the reader must supply the matching CREATOR. A null list is written as count -1.
        dest.writeTypedList(this.Request_Cotent);
    }

    public ConfigThingResultInfo() {
    }

    protected ConfigThingResultInfo(Parcel in) {
        this.Device_Manager_Request = in.readString();
        this.Request_Result = in.readString();
        this.Fail_Reason = in.readString();
        // createTypedArrayList builds a new ArrayList of ThingNameInfo from the count and entries,
        // or returns null when the writer stored a null list.
        this.Request_Cotent = in.createTypedArrayList(ThingNameInfo.CREATOR);
    }

    public static final Parcelable.Creator<ConfigThingResultInfo> CREATOR = new Parcelable.Creator<ConfigThingResultInfo>() {
        @Override
        public ConfigThingResultInfo createFromParcel(Parcel source) {
            return new ConfigThingResultInfo(source);
        }

        @Override
        public ConfigThingResultInfo[] newArray(int size) {
            return new ConfigThingResultInfo[size];
        }
    };

    /**
     * Holds one thing name per entry in Request_Cotent. Its Parcel form is just the single string,
     * which is what createTypedArrayList in the outer class reads per element.
     */
    public static class ThingNameInfo implements Parcelable {

        private String Thing_Name;

        public String getThing_Name() {
            return Thing_Name;
        }

        public void setThing_Name(String Thing_Name) {
            this.Thing_Name = Thing_Name;
        }

        @Override
        public String toString() {
            return "ThingNameInfo{" +
                    "Thing_Name='" + Thing_Name + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Thing_Name);
        }

        public ThingNameInfo() {
        }

        protected ThingNameInfo(Parcel in) {
            this.Thing_Name = in.readString();
        }

        public static final Parcelable.Creator<ThingNameInfo> CREATOR = new Parcelable.Creator<ThingNameInfo>() {
            @Override
            public ThingNameInfo createFromParcel(Parcel source) {
                return new ThingNameInfo(source);
            }

            @Override
            public ThingNameInfo[] newArray(int size) {
                return new ThingNameInfo[size];
            }
        };
    }
}
