/*
 * Describes one device-management request and carries it through a Parcel. It holds the identity
 * id, region, family and default container ids, the target thing's name and region, an optional
 * new nickname, and an action string in Device_Manager_Request. Four public constants hold the
 * lowercase action words, but the setter stores any string without checking against them.
 * writeToParcel and the Parcel constructor handle the eight strings in declaration order, and
 * toString prints every field.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigThingInfo implements Parcelable {

    /**
     * Lowercase action words. Device_Manager_Request is a plain String, so
     * setDevice_Manager_Request accepts these and any other text alike.
     */
    public final static String Device_Manage_query = "query";//查询
    public final static String Device_Manage_Add = "add";//增加
    public final static String Device_Manage_Delete = "delete";//删除
    public final static String Device_Manage_Rename = "rename";//重命名


    private String Identity_Id;
    private String Region_Info;
    private String Family_Id;
    private String Default_Container_Id;
    private String Thing_Name;
    private String Thing_Region;
    private String Thing_New_Nick_Name;
    private String Device_Manager_Request;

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

    public String getFamily_Id() {
        return Family_Id;
    }

    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public String getDefault_Container_Id() {
        return Default_Container_Id;
    }

    public void setDefault_Container_Id(String Default_Container_Id) {
        this.Default_Container_Id = Default_Container_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public String getThing_Region() {
        return Thing_Region;
    }

    public void setThing_Region(String Thing_Region) {
        this.Thing_Region = Thing_Region;
    }

    public String getThing_New_Nick_Name() {
        return Thing_New_Nick_Name;
    }

    public void setThing_New_Nick_Name(String Thing_New_Nick_Name) {
        this.Thing_New_Nick_Name = Thing_New_Nick_Name;
    }

    public String getDevice_Manager_Request() {
        return Device_Manager_Request;
    }

    /**
     * No validation here: a value outside the four constants, or null, is stored as given.
     */
    public void setDevice_Manager_Request(String Device_Manager_Request) {
        this.Device_Manager_Request = Device_Manager_Request;
    }

    @Override
    public String toString() {
        return "ConfigThingInfo{" +
                "Identity_Id='" + Identity_Id + '\'' +
                ", Region_Info='" + Region_Info + '\'' +
                ", Family_Id='" + Family_Id + '\'' +
                ", Default_Container_Id='" + Default_Container_Id + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                ", Thing_Region='" + Thing_Region + '\'' +
                ", Thing_New_Nick_Name='" + Thing_New_Nick_Name + '\'' +
                ", Device_Manager_Request='" + Device_Manager_Request + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight writes in declaration order. The Parcel constructor must read in exactly this
        // order, so adding a field means adding it at the same position in both methods.
        dest.writeString(this.Identity_Id);
        dest.writeString(this.Region_Info);
        dest.writeString(this.Family_Id);
        dest.writeString(this.Default_Container_Id);
        dest.writeString(this.Thing_Name);
        dest.writeString(this.Thing_Region);
        dest.writeString(this.Thing_New_Nick_Name);
        dest.writeString(this.Device_Manager_Request);
    }

    public ConfigThingInfo() {
    }

    /**
     * A null in any field is written and read back as null, so a partly filled request round-trips
     * unchanged.
     */
    protected ConfigThingInfo(Parcel in) {
        this.Identity_Id = in.readString();
        this.Region_Info = in.readString();
        this.Family_Id = in.readString();
        this.Default_Container_Id = in.readString();
        this.Thing_Name = in.readString();
        this.Thing_Region = in.readString();
        this.Thing_New_Nick_Name = in.readString();
        this.Device_Manager_Request = in.readString();
    }

    public static final Parcelable.Creator<ConfigThingInfo> CREATOR = new Parcelable.Creator<ConfigThingInfo>() {
        @Override
        public ConfigThingInfo createFromParcel(Parcel source) {
            return new ConfigThingInfo(source);
        }

        @Override
        public ConfigThingInfo[] newArray(int size) {
            return new ConfigThingInfo[size];
        }
    };
}
