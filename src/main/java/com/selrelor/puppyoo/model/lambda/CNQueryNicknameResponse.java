/*
 * Adds a nickname to the fields of BaseLambdaResponse and flattens both into a Parcel. The parent
 * writes its own fields first and this class appends Nickname. So the Parcel constructor must call
 * super(in) before reading Nickname, and CREATOR rebuilds instances from that layout.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Introduction: 查询用户昵称
 */
public class CNQueryNicknameResponse extends BaseLambdaResponse {

    private String Nickname;

    public CNQueryNicknameResponse(){};

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and Nickname is appended after them; the Parcel constructor
        // relies on exactly this layout.
        super.writeToParcel(dest, flags);
        dest.writeString(this.Nickname);
    }

    protected CNQueryNicknameResponse(Parcel in) {
        // super(in) consumes the parent's share of the Parcel, which leaves the read position at
        // Nickname.
        super(in);
        this.Nickname = in.readString();
    }

    public static final Parcelable.Creator<CNQueryNicknameResponse> CREATOR = new Parcelable.Creator<CNQueryNicknameResponse>() {
        @Override
        public CNQueryNicknameResponse createFromParcel(Parcel source) {
            return new CNQueryNicknameResponse(source);
        }

        @Override
        public CNQueryNicknameResponse[] newArray(int size) {
            return new CNQueryNicknameResponse[size];
        }
    };
}
