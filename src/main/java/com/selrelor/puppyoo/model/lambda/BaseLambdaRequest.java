/*
 * Wraps the single identity id for functions that need nothing else. toString returns the shared
 * Gson instance's JSON for the object rather than a field listing.
 */
package com.selrelor.puppyoo.model.lambda;

import app.common.GsonHolder;

/** The request of the cloud functions that only need the user's identity id. */
public class BaseLambdaRequest {
    private String Identity_Id;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    /** The request as the JSON it is sent as. */
    @Override
    public String toString() {
        return GsonHolder.getGson().toJson(this);
    }
}
