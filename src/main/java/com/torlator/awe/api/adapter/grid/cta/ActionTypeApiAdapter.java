/*
 * Plain ApiAdapter contract fixed to the JSONObject and ActionType type arguments.
 */
package com.torlator.awe.api.adapter.grid.cta;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.gridtape.cta.ActionType;

import org.json.JSONObject;

public interface ActionTypeApiAdapter extends ApiAdapter<JSONObject, ActionType> {

}
