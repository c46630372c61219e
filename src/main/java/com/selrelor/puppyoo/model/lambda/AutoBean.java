/*
 * Holds one timed action and passes it between Android components as a Parcel. The four ints and
 * the lamp key are written directly. The nested shadow state is turned into a JSON string with the
 * shared Gson instance and parsed back when read.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.GsonHolder;

/**
 * One timed action of a robot, as the schedule functions carry it: the time in UTC, the days it
 * repeats on (a bit per day, Monday first), the lamp it belongs to and the shadow state it sets.
 */
public class AutoBean implements Parcelable {
    private int Auto_Hour;
    private int Auto_Minute;
    private int Repeat_Flag;
    private int Repeat_Times;
    private String Bed_Lamp_Key;
    private AddBespokeRequest.ThingShadowBean Thing_Shadow;

    public int getAuto_Hour() {
        return Auto_Hour;
    }

    public int getAuto_Minute() {
        return Auto_Minute;
    }

    public int getRepeat_Flag() {
        return Repeat_Flag;
    }

    public int getRepeat_Times() {
        return Repeat_Times;
    }

    public String getBed_Lamp_Key() {
        return Bed_Lamp_Key;
    }

    /** The working_status the action sets, or null. */
    public String getWorking_status() {
        // Walks shadow, state and desired in turn and returns null at the first missing level
        // instead of throwing.
        return Thing_Shadow == null || Thing_Shadow.getState() == null || Thing_Shadow.getState().getDesired() == null
                ? null : Thing_Shadow.getState().getDesired().getWorking_status();
    }

    public AutoBean() {
    }

    protected AutoBean(Parcel in) {
        Auto_Hour = in.readInt();
        Auto_Minute = in.readInt();
        Repeat_Flag = in.readInt();
        Repeat_Times = in.readInt();
        Bed_Lamp_Key = in.readString();
        // Gson writes a null Thing_Shadow as the text "null", which fromJson turns back into null,
        // so an action without a shadow survives the round trip.
        Thing_Shadow = GsonHolder.getGson().fromJson(in.readString(), AddBespokeRequest.ThingShadowBean.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Auto_Hour);
        dest.writeInt(Auto_Minute);
        dest.writeInt(Repeat_Flag);
        dest.writeInt(Repeat_Times);
        dest.writeString(Bed_Lamp_Key);
        dest.writeString(GsonHolder.getGson().toJson(Thing_Shadow));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
