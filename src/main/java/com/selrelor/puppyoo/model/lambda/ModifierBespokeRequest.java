package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_User_Update_Auto_By_AutoId: a changed timed clean. */
public class ModifierBespokeRequest extends AddBespokeRequest {
}
