/*
 * Builds a CELL_E ModuleDefinition from a JSON entry whose "module" value is "cell_e", reading
 * assetIndex, numberOfCtas and image maps. Values default unless the optional moduleConfig object
 * supplies them, and fromString parses text before delegating to fromJson.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.CellEUiModuleConfig;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CellEModuleApiAdapterV5 implements ModuleApiAdapter {

    private ImageMappingApiAdapter mImageMappingApiAdapter;
    
    public CellEModuleApiAdapterV5(ImageMappingApiAdapter imageMappingApiAdapter) {
        mImageMappingApiAdapter = imageMappingApiAdapter;
    }
    
    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        // Exact, case-sensitive match; false when "module" is missing.
        return json.optString("module").equals("cell_e");
    }
    

    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // Defaults: assetIndex 0, numberOfCtas 3, maps null; no title or subtitle flags exist for
        // this cell.
        int assetIndex = 0;
        int numberOfCtas = 3;
        Map<ImageMapKey, ImageMap> maps = null;

        // A missing or non-object moduleConfig leaves every default in place, including null maps.
        JSONObject jsonModuleConfig = json.optJSONObject("moduleConfig");
        if (null != jsonModuleConfig) {
            numberOfCtas = jsonModuleConfig.optInt("numberOfCtas", numberOfCtas);
            assetIndex = jsonModuleConfig.optInt("assetIndex", assetIndex);
            // Maps come from the whole moduleConfig; {"moduleConfig":{"numberOfCtas":1}} yields 1
            // CTA at asset index 0.
            maps = mImageMappingApiAdapter.fromJson(jsonModuleConfig);
        }
        CellEUiModuleConfig cellEUiModuleConfig =
            new CellEUiModuleConfig(assetIndex, maps, numberOfCtas);
        return new ModuleDefinition(ModuleName.CELL_E, cellEUiModuleConfig);
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

}
