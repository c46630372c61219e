/*
 * Adds the vendor API's login URL and token to the result fields its base class carries. Both are
 * read-only here and null until filled from outside.
 */
package com.selrelor.puppyoo.model;

import com.selrelor.puppyoo.model.lambda.BaseLambdaResultInfo;

/** The vendor account API's answer to pre-login, login, register and password change. */
public class ChinaOperationResponse extends BaseLambdaResultInfo {
    private String Login_Url;
    private String Token;

    public String getLogin_Url() {
        return Login_Url;
    }

    public String getToken() {
        return Token;
    }
}
