package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.PlaceHolderUiModuleConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * V5 ApiAdapter to translate a place_holder module to a PlaceHolderUi module. This
 * ApiAdapter will be considered a place holder if it does not have a "module" object.
 *
 */
public class PlaceHolderUiModuleApiAdapterv5 implements ModuleApiAdapter {
    
    /**
     * Claims any object that has no "module" key, including an empty one. An object whose "module"
     * value is unrecognised is not claimed here.
     */
    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        return !json.has("module");
    }
    
    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // The JSON content is ignored, and every place holder gets a new, empty config.
        return new ModuleDefinition(
                ModuleName.PLACE_HOLDER, new PlaceHolderUiModuleConfig());
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

}
