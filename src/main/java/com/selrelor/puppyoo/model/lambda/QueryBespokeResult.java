package com.selrelor.puppyoo.model.lambda;

/** Reply of Puppyoo_User_Query_Auto_By_Thing. */
public class QueryBespokeResult extends BaseLambdaResultInfo {
}
