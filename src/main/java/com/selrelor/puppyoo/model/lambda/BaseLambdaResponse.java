/*
 * Holds a function's outcome and can be passed between Android components as a Parcel. Both fields
 * are strings, written and read back in the same order. The reply classes that extend it add their
 * result lists on top.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

/** The outcome of a cloud function: "success" (any case) in Request_Result, else a Fail_Reason. */
public class BaseLambdaResponse implements Parcelable {
    private String Request_Result;
    private String Fail_Reason;

    public BaseLambdaResponse() {
    }

    /**
     * Reads Request_Result before Fail_Reason, matching writeToParcel; either may come back null.
     */
    protected BaseLambdaResponse(Parcel in) {
        Request_Result = in.readString();
        Fail_Reason = in.readString();
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public void setRequest_Result(String Request_Result) {
        this.Request_Result = Request_Result;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public void setFail_Reason(String Fail_Reason) {
        this.Fail_Reason = Fail_Reason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Request_Result);
        dest.writeString(Fail_Reason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Values are quoted in the text, so a missing value prints as 'null' and an empty one as
        // ''.
        return "BaseLambdaResponse{Request_Result='" + Request_Result + "', Fail_Reason='" + Fail_Reason + "'}";
    }

    /**
     * Android looks up this field by name when unparcelling a BaseLambdaResponse.
     */
    public static final Creator<BaseLambdaResponse> CREATOR = new Creator<BaseLambdaResponse>() {
        @Override
        public BaseLambdaResponse createFromParcel(Parcel in) {
            return new BaseLambdaResponse(in);
        }

        @Override
        public BaseLambdaResponse[] newArray(int size) {
            return new BaseLambdaResponse[size];
        }
    };
}
