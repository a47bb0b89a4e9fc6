/*
 * Plain ApiAdapter contract fixed to the JSONObject and Layout type arguments.
 */
package com.torlator.awe.api.adapter.grid;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.gridtape.item.Layout;

import org.json.JSONObject;

public interface LayoutApiAdapter extends ApiAdapter<JSONObject, Layout> {
}
