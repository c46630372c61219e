/*
 * Pairs a user account with a new nickname for an update call and carries both through a Parcel.
 * writeToParcel puts User_Account before Nickname, the reverse of the field declarations, and the
 * Parcel constructor reads them in that same order. CREATOR lets the framework rebuild instances.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Introduction: 更新用户昵称
 */
public class CNUpdateNicknameRequest implements Parcelable {

    private String Nickname;
    private String User_Account;

    public CNUpdateNicknameRequest(){};

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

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
        // The order must match the Parcel constructor; changing only one side would exchange
        // account and nickname after a round trip, with no error raised.
        dest.writeString(this.User_Account);
        dest.writeString(this.Nickname);
    }

    protected CNUpdateNicknameRequest(Parcel in) {
        this.User_Account = in.readString();
        this.Nickname = in.readString();
    }

    public static final Parcelable.Creator<CNUpdateNicknameRequest> CREATOR = new Parcelable.Creator<CNUpdateNicknameRequest>() {
        @Override
        public CNUpdateNicknameRequest createFromParcel(Parcel source) {
            return new CNUpdateNicknameRequest(source);
        }

        @Override
        public CNUpdateNicknameRequest[] newArray(int size) {
            return new CNUpdateNicknameRequest[size];
        }
    };
}
