package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_User_Delete_Auto_By_AutoId. */
public class DeleteBespokeRequest {
}
