/*
 * Holds a place's name and dial code and carries them between screens as a Parcelable. The CREATOR
 * rebuilds it straight through the public constructor.
 */
package com.selrelor.puppyoo.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A country or area the user signs in from: its name and dial code such as "+86". */
public class PlaceBean implements Parcelable {
    private String place_name;
    private String place_num;

    public PlaceBean(String place_name, String place_num) {
        this.place_name = place_name;
        this.place_num = place_num;
    }

    public String getPlace_name() {
        return place_name;
    }

    public String getPlace_num() {
        return place_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(place_name);
        dest.writeString(place_num);
    }

    public static final Creator<PlaceBean> CREATOR = new Creator<PlaceBean>() {
        @Override
        public PlaceBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read becomes the name
            // and the second the dial code. This matches the order writeToParcel writes them.
            return new PlaceBean(in.readString(), in.readString());
        }

        @Override
        public PlaceBean[] newArray(int size) {
            return new PlaceBean[size];
        }
    };
}
