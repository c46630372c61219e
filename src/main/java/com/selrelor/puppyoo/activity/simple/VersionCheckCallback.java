/*
 * Declares the two outcomes of a version check, success or failure, each receiving the full
 * response wrapper with its CheckVersionResponse.
 */
package com.selrelor.puppyoo.activity.simple;

import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.lambda.CheckVersionResponse;

public interface VersionCheckCallback {
    void onVersionCheckSuccess(ResponseBean<CheckVersionResponse> bean);

    void onVersionCheckFail(ResponseBean<CheckVersionResponse> bean);
}
