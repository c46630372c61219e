package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_User_Add_Auto_By_Thing: a robot's timed clean. */
public class AddBespokeRequest {
}
