/*
 * Adds the member list to BaseLambdaResultInfo. The nested bean has getters only, so its two
 * values come only from the parsed reply.
 */
package com.selrelor.puppyoo.model.lambda;

import java.util.List;

/** Reply of Puppyoo_Admin_Query_Thing_Contact: the members of a robot. */
public class QueryThingContactResult extends BaseLambdaResultInfo {
    private List<RequestCotentBean> Request_Cotent;

    public List<RequestCotentBean> getRequest_Cotent() {
        return Request_Cotent;
    }

    /** One member: the account and its identity id. */
    public static class RequestCotentBean {
        private String User_Account;
        private String Identity_Id;

        public String getUser_Account() {
            return User_Account;
        }

        public String getIdentity_Id() {
            return Identity_Id;
        }
    }
}
