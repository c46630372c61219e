package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

/** One timed action of a robot, as the schedule functions carry it. */
public class AutoBean implements Parcelable {

    public AutoBean() {
    }

    protected AutoBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
