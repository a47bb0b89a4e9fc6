/*
 * Recognises module entries whose "module" value is "row" and turns them into a ROW module
 * definition with an empty RowUiModuleConfig; nothing else in the JSON is read.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.RowUiModuleConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * V5 ApiAdapter to translate a row module to a RowUiModuleConfig.
 *
 */
public class RowUiModuleApiAdapterv5 implements ModuleApiAdapter {

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        // optString yields an empty string for a missing key, so JSON without "module" is simply
        // not claimed.
        return json.optString("module").equals("row");
    }

    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        return new ModuleDefinition(
                ModuleName.ROW, new RowUiModuleConfig());
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
