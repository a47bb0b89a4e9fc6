/*
 * Implements the action-type adapter contract; both the object entry point and the string entry
 * point ignore their input and return null, so callers receive no ActionType from this class.
 */
package com.torlator.awe.api.v5.adapter.gridtape.cta;

import com.torlator.awe.api.adapter.grid.cta.ActionTypeApiAdapter;
import com.torlator.awe.data.entity.gridtape.cta.ActionType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionTypeApiAdapterV5 implements ActionTypeApiAdapter {
    @Override
    public ActionType fromJson(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    public ActionType fromString(String jsonString) throws JSONException {
        return null;
    }
}
