/*
 * Extends AutoBean with an Auto_Id and a Start_Time string and carries all of it through a Parcel.
 * AutoBean's fields are written and read first, then these two strings. writeToParcel and the
 * Parcel constructor stay in step only while both handle the parent before their own fields.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class CountdownAutoBean extends AutoBean {

    private String Auto_Id;
    private String Start_Time;

    public String getAuto_Id() {
        return Auto_Id;
    }

    public void setAuto_Id(String Auto_Id) {
        this.Auto_Id = Auto_Id;
    }

    public String getStart_Time() {
        return Start_Time;
    }

    public void setStart_Time(String Start_Time) {
        this.Start_Time = Start_Time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must precede Auto_Id and Start_Time, because the Parcel constructor
        // reads them in that order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.Auto_Id);
        dest.writeString(this.Start_Time);
    }

    public CountdownAutoBean() {
    }

    protected CountdownAutoBean(Parcel in) {
        // This call must come first: it consumes AutoBean's share of the Parcel, which leaves the
        // read position at Auto_Id.
        super(in);
        this.Auto_Id = in.readString();
        this.Start_Time = in.readString();
    }

    public static final Parcelable.Creator<CountdownAutoBean> CREATOR = new Parcelable.Creator<CountdownAutoBean>() {
        @Override
        public CountdownAutoBean createFromParcel(Parcel source) {
            return new CountdownAutoBean(source);
        }

        @Override
        public CountdownAutoBean[] newArray(int size) {
            return new CountdownAutoBean[size];
        }
    };
}
