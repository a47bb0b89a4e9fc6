/*
 * Builds a CELL_F ModuleDefinition from a JSON entry whose "module" value is "cell_f". fromJson
 * reads hideTitle, hideSubtitle, numberOfCtas, assetIndex and image maps, each overriding a fixed
 * default only when the optional moduleConfig object contains it, and hands that object to the
 * injected ImageMappingApiAdapter for the maps.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.CellFUiModuleConfig;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CellFModuleApiAdapterV5 implements ModuleApiAdapter {

    private ImageMappingApiAdapter mImageMappingApiAdapter;

    public CellFModuleApiAdapterV5(ImageMappingApiAdapter imageMappingApiAdapter) {
        mImageMappingApiAdapter = imageMappingApiAdapter;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        // Exact, case-sensitive match; an entry without "module" gives false.
        return json.optString("module").equals("cell_f");
    }

    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // Defaults when moduleConfig or a key is absent: both hide flags false, numberOfCtas 3,
        // assetIndex 0, maps null.
        boolean hideTitle = false;
        boolean hideSubtitle = false;
        int numberOfCtas = 3;
        int assetIndex = 0;
        Map<ImageMapKey, ImageMap> maps = null;

        // optJSONObject returns null for a missing or non-object moduleConfig, skipping every
        // override.
        JSONObject jsonModuleConfig = json.optJSONObject("moduleConfig");
        if (null != jsonModuleConfig) {
            hideTitle = jsonModuleConfig.optBoolean("hideTitle", hideTitle);
            hideSubtitle = jsonModuleConfig.optBoolean("hideSubtitle", hideSubtitle);
            // A non-numeric numberOfCtas keeps 3; {"numberOfCtas":"4"} is converted to 4 by
            // optInt.
            numberOfCtas = jsonModuleConfig.optInt("numberOfCtas", numberOfCtas);
            assetIndex = jsonModuleConfig.optInt("assetIndex", assetIndex);
            maps = mImageMappingApiAdapter.fromJson(jsonModuleConfig);
        }
        CellFUiModuleConfig moduleConfig =
            new CellFUiModuleConfig(assetIndex, maps, hideTitle, hideSubtitle, numberOfCtas);
        return new ModuleDefinition(ModuleName.CELL_F, moduleConfig);
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
