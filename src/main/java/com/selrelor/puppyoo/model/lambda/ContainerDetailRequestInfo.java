/*
 * Carries a container id and a region string as a request and moves them through a Parcel.
 * writeToParcel writes Container_Id and then Region_Info, the Parcel constructor reads them in
 * that order, and CREATOR rebuilds instances for the framework.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class ContainerDetailRequestInfo implements Parcelable {

    private String Container_Id;
    private String Region_Info;

    public String getContainer_Id() {
        return Container_Id;
    }

    public void setContainer_Id(String Container_Id) {
        this.Container_Id = Container_Id;
    }

    public String getRegion_Info() {
        return Region_Info;
    }

    public void setRegion_Info(String Region_Info) {
        this.Region_Info = Region_Info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Container_Id);
        dest.writeString(this.Region_Info);
    }

    public ContainerDetailRequestInfo() {
    }

    /**
     * Positional read: reversing these two lines would put the region into Container_Id and the id
     * into Region_Info, with no error raised.
     */
    protected ContainerDetailRequestInfo(Parcel in) {
        this.Container_Id = in.readString();
        this.Region_Info = in.readString();
    }

    public static final Parcelable.Creator<ContainerDetailRequestInfo> CREATOR = new Parcelable.Creator<ContainerDetailRequestInfo>() {
        @Override
        public ContainerDetailRequestInfo createFromParcel(Parcel source) {
            return new ContainerDetailRequestInfo(source);
        }

        @Override
        public ContainerDetailRequestInfo[] newArray(int size) {
            return new ContainerDetailRequestInfo[size];
        }
    };
}
