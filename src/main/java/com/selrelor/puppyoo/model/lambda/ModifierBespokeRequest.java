/*
 * Adds Auto_Id to every field of the add request; Gson serializes inherited fields too, so all of
 * them go into one body.
 */
package com.selrelor.puppyoo.model.lambda;

/** Request of Puppyoo_User_Update_Auto_By_AutoId: a changed timed action, named by its Auto_Id. */
public class ModifierBespokeRequest extends AddBespokeRequest {
    private String Auto_Id;

    public void setAuto_Id(String Auto_Id) {
        this.Auto_Id = Auto_Id;
    }
}
