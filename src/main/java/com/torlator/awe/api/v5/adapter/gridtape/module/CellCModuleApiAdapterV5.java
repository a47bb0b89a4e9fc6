/*
 * Builds a CELL_C ModuleDefinition from a JSON entry whose "module" value is "cell_c". fromJson
 * fills assetIndex, hideTitle, hideSubtitle, numberOfCtas and image maps from defaults, overriding
 * each only when the optional moduleConfig object carries it, and passes that object to the
 * injected ImageMappingApiAdapter for the maps.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.CellCUiModuleConfig;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CellCModuleApiAdapterV5 implements ModuleApiAdapter {

    private ImageMappingApiAdapter mImageMappingApiAdapter;

    public CellCModuleApiAdapterV5(ImageMappingApiAdapter imageMappingApiAdapter) {
        mImageMappingApiAdapter = imageMappingApiAdapter;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        // Exact, case-sensitive match; an entry lacking "module" gives false.
        return json.optString("module").equals("cell_c");
    }

    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // Defaults kept when moduleConfig or a key is absent: assetIndex 0, both hide flags false,
        // numberOfCtas 3, maps null.
        int assetIndex = 0;
        boolean hideTitle = false;
        boolean hideSubtitle = false;
        int numberOfCtas = 3;
        Map<ImageMapKey, ImageMap> maps = null;
        // optJSONObject yields null for a missing or non-object moduleConfig, which skips the
        // block.
        JSONObject jsonModuleConfig = json.optJSONObject("moduleConfig");
        if(null != jsonModuleConfig) {
            // Each optInt or optBoolean keeps the current default when its key is missing or
            // unconvertible; {"hideTitle":true} sets only hideTitle.
            assetIndex = jsonModuleConfig.optInt("assetIndex", assetIndex);
            hideTitle = jsonModuleConfig.optBoolean("hideTitle", hideTitle);
            hideSubtitle = jsonModuleConfig.optBoolean("hideSubtitle", hideSubtitle);
            numberOfCtas = jsonModuleConfig.optInt("numberOfCtas", numberOfCtas);
            // Maps are read from the same moduleConfig object, not a nested key.
            maps = mImageMappingApiAdapter.fromJson(jsonModuleConfig);
        }
        CellCUiModuleConfig cellCUiModuleConfig =
            new CellCUiModuleConfig(assetIndex, maps, hideTitle, hideSubtitle, numberOfCtas);
        return new ModuleDefinition(ModuleName.CELL_C, cellCUiModuleConfig);
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
