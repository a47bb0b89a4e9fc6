/*
 * Builds a CELL_B ModuleDefinition from a JSON entry whose "module" value is "cell_b", reading
 * only assetIndex, numberOfCtas and image maps. Each value keeps its default unless the optional
 * moduleConfig object provides it, and fromString simply parses text before calling fromJson.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.CellBUiModuleConfig;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CellBModuleApiAdapterV5 implements ModuleApiAdapter {

    private ImageMappingApiAdapter mImageMappingApiAdapter;

    public CellBModuleApiAdapterV5(ImageMappingApiAdapter imageMappingApiAdapter) {
        mImageMappingApiAdapter = imageMappingApiAdapter;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        // Exact, case-sensitive match; without a "module" key the result is false.
        return json.optString("module").equals("cell_b");
    }

    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // Defaults: assetIndex 0, numberOfCtas 3, maps null; this cell has no title or subtitle
        // flags.
        int assetIndex = 0;
        int numberOfCtas = 3;
        Map<ImageMapKey, ImageMap> maps = null;

        // A missing or non-object moduleConfig leaves all three defaults, including null maps, in
        // the config.
        JSONObject jsonModuleConfig = json.optJSONObject("moduleConfig");
        if (null != jsonModuleConfig) {
            numberOfCtas = jsonModuleConfig.optInt("numberOfCtas", numberOfCtas);
            assetIndex = jsonModuleConfig.optInt("assetIndex", assetIndex);
            // The image mapping adapter is given the whole moduleConfig;
            // {"moduleConfig":{"assetIndex":1}} yields index 1 and 3 CTAs.
            maps = mImageMappingApiAdapter.fromJson(jsonModuleConfig);
        }
        CellBUiModuleConfig cellBUiModuleConfig =
            new CellBUiModuleConfig(assetIndex, maps, numberOfCtas);
        return new ModuleDefinition(ModuleName.CELL_B, cellBUiModuleConfig);
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

}
