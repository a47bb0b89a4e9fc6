/*
 * Plain ApiAdapter contract fixed to the JSONObject and ModuleName type arguments.
 */
package com.torlator.awe.api.adapter.grid;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;

import org.json.JSONObject;

public interface UiModuleNameApiAdapter extends ApiAdapter<JSONObject, ModuleName> {

}
