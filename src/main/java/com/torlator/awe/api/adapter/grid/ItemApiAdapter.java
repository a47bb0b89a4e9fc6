/*
 * Plain ApiAdapter contract fixed to the JSONObject and ItemDefinition type arguments.
 */
package com.torlator.awe.api.adapter.grid;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;

import org.json.JSONObject;

public interface ItemApiAdapter extends ApiAdapter<JSONObject, ItemDefinition> { }
