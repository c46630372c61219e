/*
 * Wraps a single user account string for a nickname lookup and makes it Parcelable. writeToParcel
 * writes the one string, the Parcel constructor reads it back, and CREATOR rebuilds instances for
 * the framework.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Introduction: 查询用户昵称
 */
public class CNQueryNicknameRequest implements Parcelable {

    private String User_Account;

    public CNQueryNicknameRequest(){};

    public String getUser_Account() {
        return User_Account;
    }

    public void setUser_Account(String user_Account) {
        User_Account = user_Account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.User_Account);
    }

    /**
     * A null User_Account survives the round trip, since Parcel.writeString and readString carry
     * null as null.
     */
    protected CNQueryNicknameRequest(Parcel in) {
        this.User_Account = in.readString();
    }

    public static final Parcelable.Creator<CNQueryNicknameRequest> CREATOR = new Parcelable.Creator<CNQueryNicknameRequest>() {
        @Override
        public CNQueryNicknameRequest createFromParcel(Parcel source) {
            return new CNQueryNicknameRequest(source);
        }

        @Override
        public CNQueryNicknameRequest[] newArray(int size) {
            return new CNQueryNicknameRequest[size];
        }
    };
}
