/*
 * Pairs a robot account with the version it reported; both values are fixed by the constructor,
 * since the class has no setters.
 */
package com.selrelor.puppyoo.model;

/** A robot's firmware version, as its account (JID) reported it. */
public class RobotVersionBean {
    private String robotAccount;
    private String robotVersion;

    public RobotVersionBean(String robotAccount, String robotVersion) {
        this.robotAccount = robotAccount;
        this.robotVersion = robotVersion;
    }

    public String getRobotAccount() {
        return robotAccount;
    }

    public String getRobotVersion() {
        return robotVersion;
    }
}
