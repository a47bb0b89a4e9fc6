/*
 * Checked adapter contract fixed to the JSONObject and Action type arguments.
 */
package com.torlator.awe.api.adapter.grid.cta;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.data.entity.gridtape.cta.Action;

import org.json.JSONObject;

public interface ActionApiAdapter extends CheckedApiAdapter<JSONObject, Action> {

}
