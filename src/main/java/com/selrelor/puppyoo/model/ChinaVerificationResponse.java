/*
 * Adds only a register URL to the base class's result fields. It has no setter, so it stays null
 * unless filled from outside the class.
 */
package com.selrelor.puppyoo.model;

import com.selrelor.puppyoo.model.lambda.BaseLambdaResultInfo;

/** The vendor account API's answer to a verification code request. */
public class ChinaVerificationResponse extends BaseLambdaResultInfo {
    private String Register_Url;

    public String getRegister_Url() {
        return Register_Url;
    }
}
