/*
 * Has no fields, so its toString produces an empty JSON object, {}.
 */
package com.selrelor.puppyoo.model.lambda;

import app.common.GsonHolder;

/** Request of Device_Get_Current_Map. */
public class RequestCurrentMap {

    @Override
    public String toString() {
        return GsonHolder.getGson().toJson(this);
    }
}
