/*
 * Plain ApiAdapter contract fixed to the JSONObject and Actions type arguments.
 */
package com.torlator.awe.api.adapter.grid.cta;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.gridtape.cta.Actions;

import org.json.JSONObject;

public interface ActionsApiAdapter extends ApiAdapter<JSONObject, Actions> {
    
}
