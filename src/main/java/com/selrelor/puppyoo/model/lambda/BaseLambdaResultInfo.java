/*
 * Holds a request's result status and failure text and flattens both into an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the two strings in the same order:
 * Request_Result first, then Fail_Reason. That is the reverse of the order the fields are declared
 * in.
 */
package com.selrelor.puppyoo.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseLambdaResultInfo implements Parcelable {

    private String Fail_Reason;
    private String Request_Result;

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public void setFail_Reason(String Fail_Reason) {
        this.Fail_Reason = Fail_Reason;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public void setRequest_Result(String Request_Result) {
        this.Request_Result = Request_Result;
    }

    @Override
    public String toString() {
        return "BaseLambdaResultInfo{" +
                "Request_Result='" + Request_Result + '\'' +
                ", Fail_Reason='" + Fail_Reason + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position only, so these two writes must stay in step with the
        // reads in the Parcel constructor; swapping either side would swap the two values after a
        // round trip.
        dest.writeString(this.Request_Result);
        dest.writeString(this.Fail_Reason);

    }

    public BaseLambdaResultInfo() {
    }

    /**
     * Reads in the order writeToParcel writes. A null in either field is carried through as null
     * by writeString and readString.
     */
    protected BaseLambdaResultInfo(Parcel in) {
        this.Request_Result = in.readString();
        this.Fail_Reason = in.readString();
    }
}
