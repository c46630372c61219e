/*
 * Carries three page URLs from a cloud reply alongside whatever the base response holds; there are
 * getters only, so nothing here sets them, and a field the reply lacks reads as null.
 */
package com.selrelor.puppyoo.model.lambda;

/** Reply of Puppyoo_User_Submit_IdentityId_Info: the pages the app opens for this user. */
public class SubmitResult extends BaseLambdaResponse {
    private String Configuration_Page_URL;
    private String Discovery_Page_URL;
    private String Thing_Register_URL;

    public String getConfiguration_Page_URL() {
        return Configuration_Page_URL;
    }

    public String getDiscovery_Page_URL() {
        return Discovery_Page_URL;
    }

    public String getThing_Register_URL() {
        return Thing_Register_URL;
    }
}
