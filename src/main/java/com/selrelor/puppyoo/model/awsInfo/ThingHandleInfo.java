/*
 * Describes a handled thing by name and JID; toString prints both unquoted, so a missing value
 * shows as null.
 */
package com.selrelor.puppyoo.model.awsInfo;

/** A thing the cloud has just handled for the user (a robot bound to the account). */
public class ThingHandleInfo {
    private String Thing_Name;
    private String Thing_JID;

    @Override
    public String toString() {
        return "ThingHandleInfo{Thing_Name=" + Thing_Name + ", Thing_JID=" + Thing_JID + "}";
    }
}
