package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_User_Query_Auto_By_Thing. */
public class QueryBespokeRequest {
}
