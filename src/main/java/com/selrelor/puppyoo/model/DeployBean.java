/*
 * Plain holder for ssid, wifiType and pas as open public fields, with no checks or defaults beyond
 * null.
 */
package com.selrelor.puppyoo.model;

import app.model.WifiSecurityType;

/** The Wi-Fi the phone joins again after talking to the robot's hotspot. */
public class DeployBean {
    public String ssid;
    public WifiSecurityType wifiType;
    public String pas;
}
