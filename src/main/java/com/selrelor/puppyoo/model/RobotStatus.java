/*
 * Carries one snapshot of a robot's state between Android components by flattening it into a
 * Parcel. The no-argument constructor and the setters build it field by field. writeToParcel
 * flattens it, and CREATOR rebuilds it through the protected Parcel constructor, which must read
 * the fields in exactly the order they were written.
 */
package com.selrelor.puppyoo.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A robot's reported state: working status, fan, battery, path mode and its switches. */
public class RobotStatus implements Parcelable {
    /**
     * A new instance holds 0 in every int field, false in continue_clean and null in voice_switch
     * until the setters are called.
     */
    private int robotStatus;
    private int robotFanStatus;
    private int robotPower;
    private int robotPathStatus;
    private String voice_switch;
    private boolean continue_clean;

    public RobotStatus() {
    }

    public int getRobotStatus() {
        return robotStatus;
    }

    public void setRobotStatus(int robotStatus) {
        this.robotStatus = robotStatus;
    }

    public int getRobotFanStatus() {
        return robotFanStatus;
    }

    public void setRobotFanStatus(int robotFanStatus) {
        this.robotFanStatus = robotFanStatus;
    }

    public int getRobotPower() {
        return robotPower;
    }

    public void setRobotPower(int robotPower) {
        this.robotPower = robotPower;
    }

    public int getRobotPathStatus() {
        return robotPathStatus;
    }

    public void setRobotPathStatus(int robotPathStatus) {
        this.robotPathStatus = robotPathStatus;
    }

    public String getVoice_switch() {
        return voice_switch;
    }

    public void setVoice_switch(String voice_switch) {
        this.voice_switch = voice_switch;
    }

    public boolean isContinue_clean() {
        return continue_clean;
    }

    public void setContinue_clean(boolean continue_clean) {
        this.continue_clean = continue_clean;
    }

    /**
     * Reads four ints, then a string, then a byte, mirroring writeToParcel. Adding or moving a
     * field in only one of the two shifts every later value: an extra int written first would be
     * read into robotStatus, and each value after it would land one field further on.
     */
    protected RobotStatus(Parcel in) {
        robotStatus = in.readInt();
        robotFanStatus = in.readInt();
        robotPower = in.readInt();
        robotPathStatus = in.readInt();
        voice_switch = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        continue_clean = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(robotStatus);
        dest.writeInt(robotFanStatus);
        dest.writeInt(robotPower);
        dest.writeInt(robotPathStatus);
        // writeString accepts null, so a missing voice_switch comes back as null rather than an
        // empty string.
        dest.writeString(voice_switch);
        dest.writeByte((byte) (continue_clean ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<RobotStatus> CREATOR = new Creator<RobotStatus>() {
        @Override
        public RobotStatus createFromParcel(Parcel in) {
            return new RobotStatus(in);
        }

        @Override
        public RobotStatus[] newArray(int size) {
            return new RobotStatus[size];
        }
    };
}
