/*
 * Holds one container's id, name and a list of ThingDtailInfo entries, and carries them through a
 * Parcel. Unlike a typed list, the list here is written with writeList, which tags each element
 * with its type. It is read back with readList into a fresh ArrayList, using ThingDtailInfo's
 * class loader to resolve those types.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContainerDetailInfo implements Parcelable {

    private String Container_Id;
    private String Contaier_Name;
    private List<ThingDtailInfo> Contaiern_Thing_Array;

    public String getContainer_Id() {
        return Container_Id;
    }

    public void setContainer_Id(String Container_Id) {
        this.Container_Id = Container_Id;
    }

    public String getContaier_Name() {
        return Contaier_Name;
    }

    public void setContaier_Name(String Contaier_Name) {
        this.Contaier_Name = Contaier_Name;
    }

    public List<ThingDtailInfo> getContaiern_Thing_Array() {
        return Contaiern_Thing_Array;
    }

    public void setContaiern_Thing_Array(List<ThingDtailInfo> Contaiern_Thing_Array) {
        this.Contaiern_Thing_Array = Contaiern_Thing_Array;
    }

    @Override
    public String toString() {
        return "ContainerDetailInfo{" +
                "Container_Id='" + Container_Id + '\'' +
                ", Contaier_Name='" + Contaier_Name + '\'' +
                ", Contaiern_Thing_Array=" + Contaiern_Thing_Array +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Container_Id);
        dest.writeString(this.Contaier_Name);
        // writeList stores each element through writeValue, so every element must be of a type
        // writeValue accepts. A null list is stored as a count of -1.
        dest.writeList(this.Contaiern_Thing_Array);
    }

    public ContainerDetailInfo() {
    }

    protected ContainerDetailInfo(Parcel in) {
        this.Container_Id = in.readString();
        this.Contaier_Name = in.readString();
        // The list is created before reading because readList only appends into the list it is
        // given. If a null list was written, the result here is an empty list rather than null.
        this.Contaiern_Thing_Array = new ArrayList<ThingDtailInfo>();
        in.readList(this.Contaiern_Thing_Array, ThingDtailInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ContainerDetailInfo> CREATOR = new Parcelable.Creator<ContainerDetailInfo>() {
        @Override
        public ContainerDetailInfo createFromParcel(Parcel source) {
            return new ContainerDetailInfo(source);
        }

        @Override
        public ContainerDetailInfo[] newArray(int size) {
            return new ContainerDetailInfo[size];
        }
    };
}
