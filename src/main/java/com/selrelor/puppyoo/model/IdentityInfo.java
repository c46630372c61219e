/*
 * Mutable holder for a user's cloud identity and the URLs returned for it. Every field except
 * Fail_Reason has a getter and a setter, so callers can fill it step by step as the identity,
 * region and URLs become known. Nothing here checks that any field is set, so each getter may
 * return null.
 */
package com.selrelor.puppyoo.model;

/**
 * The signed-in user's cloud identity and the per-user URLs the cloud hands back (deploy pages and
 * thing registration); {@code Fail_Reason} is set when the vendor API refuses.
 */
public class IdentityInfo {
    private String identityId;
    /**
     * Stored as given; nothing here checks it against a list of known regions.
     */
    private String region;
    private String configurationPageUrl;
    private String discoveryPageUrl;
    private String thingRegisterURL;
    /**
     * Has only a getter, so nothing in this class ever sets it. It stays null unless filled from
     * outside, and callers read it to learn why the vendor API refused.
     */
    private String Fail_Reason;

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getConfigurationPageUrl() {
        return configurationPageUrl;
    }

    public void setConfigurationPageUrl(String configurationPageUrl) {
        this.configurationPageUrl = configurationPageUrl;
    }

    public String getDiscoveryPageUrl() {
        return discoveryPageUrl;
    }

    public void setDiscoveryPageUrl(String discoveryPageUrl) {
        this.discoveryPageUrl = discoveryPageUrl;
    }

    public String getThingRegisterURL() {
        return thingRegisterURL;
    }

    public void setThingRegisterURL(String thingRegisterURL) {
        this.thingRegisterURL = thingRegisterURL;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }
}
