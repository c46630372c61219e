/*
 * Carries the settings for adding one robot between Android components as a Parcel. Callers set
 * the public fields directly. writeToParcel flattens them, and CREATOR rebuilds them through the
 * protected Parcel constructor in the same order.
 */
package com.selrelor.puppyoo.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.WifiSecurityType;

/**
 * One robot to be added: deployType 1 (the phone's Wi-Fi, SmartConfig) or 2 (typed Wi-Fi, the
 * robot's hotspot), the robot and user, the Wi-Fi and the body the robot is sent.
 */
public class SmarkDeployBean implements Parcelable {
    public int deployType;
    public String robotJid;
    public String userJid;
    public WifiSecurityType wifiType;
    public String ssid;
    public String pas;
    public String bssid;
    public String postBody;

    public SmarkDeployBean() {
    }

    protected SmarkDeployBean(Parcel in) {
        deployType = in.readInt();
        robotJid = in.readString();
        userJid = in.readString();
        // The Wi-Fi type travels as its constant name, with a null string for no type, so both
        // sides must agree on the names; a name that matches no constant makes valueOf throw.
        String type = in.readString();
        wifiType = type == null ? null : WifiSecurityType.valueOf(type);
        ssid = in.readString();
        pas = in.readString();
        bssid = in.readString();
        postBody = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, one read per write, or
        // every later field gets a neighbour's value.
        dest.writeInt(deployType);
        dest.writeString(robotJid);
        dest.writeString(userJid);
        dest.writeString(wifiType == null ? null : wifiType.name());
        dest.writeString(ssid);
        dest.writeString(pas);
        dest.writeString(bssid);
        dest.writeString(postBody);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SmarkDeployBean> CREATOR = new Creator<SmarkDeployBean>() {
        @Override
        public SmarkDeployBean createFromParcel(Parcel in) {
            return new SmarkDeployBean(in);
        }

        @Override
        public SmarkDeployBean[] newArray(int size) {
            return new SmarkDeployBean[size];
        }
    };
}
