/*
 * Gathers what the app knows about one robot into one mutable object that screens pass around as a
 * Parcelable. It holds identity and binding strings, state read from the shadow, a gyro track, a
 * RobotStatus and a Contact. Setters let callers fill it piece by piece. writeToParcel and the
 * parcel constructor flatten and restore all eighteen fields in one fixed order. The two nested
 * objects travel as parcelables, so RobotStatus must itself be Parcelable, and Contact rebuilds
 * through its CREATOR.
 */
package com.selrelor.puppyoo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One robot of the user: its cloud thing, the family/room it is bound to, its contact (JID,
 * presence, nickname) and the state read from its shadow.
 */
public class RobotInfo implements Parcelable {
    private String Thing_Name;
    private String Identity_Id;
    private String Family_id;
    private String Room_id;
    private String Sub_type;
    /**
     * Starts true, so a RobotInfo built with the no-arg constructor counts as an AWS robot until
     * setIsAwsRobot(false) is called.
     */
    private boolean isAwsRobot = true;
    private boolean commonThing;
    /**
     * Separate from Contact's userRight. The two are set and parcelled independently, so changing
     * one leaves the other as it was.
     */
    private int userRight;
    private int cleanTime;
    private String working_status_str;
    /**
     * Stored as given; nothing here clamps it to the 0 to 100 range.
     */
    private int current_status_percentage;
    private int reported_working_status;
    private String device_2_app_proto_version;
    private String upgrade_result;
    /** The track of a gyro robot, as its shadow reports it: x and y of each point on a 256 grid. */
    private byte[] trackX;
    /**
     * Paired with trackX point by point at the same index. The setters keep the caller's arrays
     * rather than copies, so later changes to those arrays show through here.
     */
    private byte[] trackY;
    /**
     * Starts non-null, so getmRobotStatus returns an object unless setmRobotStatus(null) was
     * called or a parcel carried null.
     */
    private RobotStatus mRobotStatus = new RobotStatus();
    /**
     * Also starts non-null, so getContact().getJID() is safe on a new RobotInfo and returns null
     * until setJID runs.
     */
    private Contact contact = new Contact();

    public RobotInfo() {
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public String getFamily_id() {
        return Family_id;
    }

    public void setFamily_id(String family_id) {
        Family_id = family_id;
    }

    public String getRoom_id() {
        return Room_id;
    }

    public void setRoom_id(String room_id) {
        Room_id = room_id;
    }

    public String getSub_type() {
        return Sub_type;
    }

    public void setSub_type(String sub_type) {
        Sub_type = sub_type;
    }

    public boolean getIsAwsRobot() {
        return isAwsRobot;
    }

    public void setIsAwsRobot(boolean isAwsRobot) {
        this.isAwsRobot = isAwsRobot;
    }

    public boolean isCommonThing() {
        return commonThing;
    }

    public void setCommonThing(boolean commonThing) {
        this.commonThing = commonThing;
    }

    public int getUserRight() {
        return userRight;
    }

    public void setUserRight(int userRight) {
        this.userRight = userRight;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public String getWorking_status_str() {
        return working_status_str;
    }

    public void setWorking_status_str(String working_status_str) {
        this.working_status_str = working_status_str;
    }

    public int getCurrent_status_percentage() {
        return current_status_percentage;
    }

    public void setCurrent_status_percentage(int current_status_percentage) {
        this.current_status_percentage = current_status_percentage;
    }

    public int getReported_working_status() {
        return reported_working_status;
    }

    public void setReported_working_status(int reported_working_status) {
        this.reported_working_status = reported_working_status;
    }

    public String getDevice_2_app_proto_version() {
        return device_2_app_proto_version;
    }

    public void setDevice_2_app_proto_version(String device_2_app_proto_version) {
        this.device_2_app_proto_version = device_2_app_proto_version;
    }

    public String getUpgrade_result() {
        return upgrade_result;
    }

    public void setUpgrade_result(String upgrade_result) {
        this.upgrade_result = upgrade_result;
    }

    public byte[] getTrackX() {
        return trackX;
    }

    public void setTrackX(byte[] trackX) {
        this.trackX = trackX;
    }

    public byte[] getTrackY() {
        return trackY;
    }

    public void setTrackY(byte[] trackY) {
        this.trackY = trackY;
    }

    /**
     * Returns the live object, not a copy, so changes made through it alter this RobotInfo.
     */
    public RobotStatus getmRobotStatus() {
        return mRobotStatus;
    }

    public void setmRobotStatus(RobotStatus mRobotStatus) {
        this.mRobotStatus = mRobotStatus;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /** The robot as a contact of the user: its JID, presence (500 = online) and nickname. */
    public static class Contact implements Parcelable {
        /**
         * The values getStatus is compared with. A new Contact has status 0, which matches
         * neither, so it counts as neither online nor offline until set.
         */
        public static final int STATUS_ONLINE = 500;
        public static final int STATUS_OFFLINE = 400;
        /** The user's right over the robot: its admin (who added it), or a member it was shared with. */
        public static final int RIGHT_ADMIN = 0;
        public static final int RIGHT_SHARED = 1;

        private String JID;
        private int status;
        private String mNickName;
        /**
         * Holds a RIGHT_ constant. A new Contact defaults to 0, which equals RIGHT_ADMIN, so it
         * reads as admin until setUserRight says otherwise.
         */
        private int userRight;

        public Contact() {
        }

        public String getJID() {
            return JID;
        }

        public void setJID(String JID) {
            this.JID = JID;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getmNickName() {
            return mNickName;
        }

        public void setmNickName(String mNickName) {
            this.mNickName = mNickName;
        }

        public int getUserRight() {
            return userRight;
        }

        public void setUserRight(int userRight) {
            this.userRight = userRight;
        }

        /**
         * Reads JID, status, nickname and right in the same order writeToParcel writes them.
         */
        protected Contact(Parcel in) {
            JID = in.readString();
            status = in.readInt();
            mNickName = in.readString();
            userRight = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(JID);
            dest.writeInt(status);
            dest.writeString(mNickName);
            dest.writeInt(userRight);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Contact> CREATOR = new Creator<Contact>() {
            @Override
            public Contact createFromParcel(Parcel in) {
                return new Contact(in);
            }

            @Override
            public Contact[] newArray(int size) {
                return new Contact[size];
            }
        };
    }

    /**
     * Must read in exactly writeToParcel's order: five strings, two booleans as bytes, two ints, a
     * string, two ints, two strings, the two track arrays, then the two parcelables. A new field
     * needs its read and its write at the same position in both methods, or every later value
     * shifts.
     */
    protected RobotInfo(Parcel in) {
        Thing_Name = in.readString();
        Identity_Id = in.readString();
        Family_id = in.readString();
        Room_id = in.readString();
        Sub_type = in.readString();
        // Each boolean travels as one byte: true is written as 1, and any non-zero byte reads back
        // as true.
        isAwsRobot = in.readByte() != 0;
        commonThing = in.readByte() != 0;
        userRight = in.readInt();
        cleanTime = in.readInt();
        working_status_str = in.readString();
        current_status_percentage = in.readInt();
        reported_working_status = in.readInt();
        device_2_app_proto_version = in.readString();
        upgrade_result = in.readString();
        // createByteArray returns null when writeByteArray was given null, so a missing track
        // comes back as null, not as an empty array.
        trackX = in.createByteArray();
        trackY = in.createByteArray();
        // The class loader lets readParcelable find RobotStatus's CREATOR. If null was written,
        // the field comes back null, replacing the default instance the field initializer created.
        mRobotStatus = in.readParcelable(RobotStatus.class.getClassLoader());
        contact = in.readParcelable(Contact.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Thing_Name);
        dest.writeString(Identity_Id);
        dest.writeString(Family_id);
        dest.writeString(Room_id);
        dest.writeString(Sub_type);
        // Must match the readByte != 0 checks in the parcel constructor.
        dest.writeByte((byte) (isAwsRobot ? 1 : 0));
        dest.writeByte((byte) (commonThing ? 1 : 0));
        dest.writeInt(userRight);
        dest.writeInt(cleanTime);
        dest.writeString(working_status_str);
        dest.writeInt(current_status_percentage);
        dest.writeInt(reported_working_status);
        dest.writeString(device_2_app_proto_version);
        dest.writeString(upgrade_result);
        dest.writeByteArray(trackX);
        dest.writeByteArray(trackY);
        // flags are passed on unchanged to the nested objects' own writeToParcel.
        dest.writeParcelable(mRobotStatus, flags);
        dest.writeParcelable(contact, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RobotInfo> CREATOR = new Creator<RobotInfo>() {
        @Override
        public RobotInfo createFromParcel(Parcel in) {
            return new RobotInfo(in);
        }

        @Override
        public RobotInfo[] newArray(int size) {
            return new RobotInfo[size];
        }
    };
}
