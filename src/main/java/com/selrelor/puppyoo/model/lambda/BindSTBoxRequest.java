/*
 * Carries an identity id and a thing name as a request body and makes it passable through an
 * Android Parcel. writeToParcel writes Identity_Id and then Thing_Name, and the Parcel constructor
 * reads them back in that order. CREATOR is how the framework rebuilds instances from a Parcel.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class BindSTBoxRequest implements Parcelable {
    private String Identity_Id;
    private String Thing_Name;


    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Identity_Id);
        dest.writeString(this.Thing_Name);
    }

    public BindSTBoxRequest() {
    }

    /**
     * Reads by position, so the order must mirror writeToParcel: Identity_Id first, Thing_Name
     * second. Reversing the two lines would silently exchange the values.
     */
    protected BindSTBoxRequest(Parcel in) {
        this.Identity_Id = in.readString();
        this.Thing_Name = in.readString();
    }

    public static final Parcelable.Creator<BindSTBoxRequest> CREATOR = new Parcelable.Creator<BindSTBoxRequest>() {
        @Override
        public BindSTBoxRequest createFromParcel(Parcel source) {
            return new BindSTBoxRequest(source);
        }

        @Override
        public BindSTBoxRequest[] newArray(int size) {
            return new BindSTBoxRequest[size];
        }
    };
}
