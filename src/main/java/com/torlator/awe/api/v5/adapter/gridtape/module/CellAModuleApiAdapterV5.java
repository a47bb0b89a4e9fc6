/*
 * Builds a CELL_A ModuleDefinition from a JSON entry whose "module" value is "cell_a". fromJson
 * starts from fixed defaults and overrides each one only when the optional moduleConfig object
 * supplies it, and image maps come from the injected ImageMappingApiAdapter.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.CellAUiModuleConfig;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CellAModuleApiAdapterV5 implements ModuleApiAdapter {

    private ImageMappingApiAdapter mImageMappingApiAdapter;

    public CellAModuleApiAdapterV5(ImageMappingApiAdapter imageMappingApiAdapter) {
        mImageMappingApiAdapter = imageMappingApiAdapter;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        // Exact, case-sensitive match; a missing "module" key gives false.
        return json.optString("module").equals("cell_a");
    }

    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // Defaults used when moduleConfig or a single key is absent: hideTitle and hideSubtitle
        // false, numberOfCtas 3, assetIndex 0, maps null.
        boolean hideTitle = false;
        boolean hideSubtitle = false;
        int numberOfCtas = 3;
        int assetIndex = 0;
        Map<ImageMapKey, ImageMap> maps = null;

        // optJSONObject returns null when moduleConfig is missing or not an object, so the block
        // is skipped and every default stands.
        JSONObject jsonModuleConfig = json.optJSONObject("moduleConfig");
        if (null != jsonModuleConfig) {
            hideTitle = jsonModuleConfig.optBoolean("hideTitle", hideTitle);
            hideSubtitle = jsonModuleConfig.optBoolean("hideSubtitle", hideSubtitle);
            numberOfCtas = jsonModuleConfig.optInt("numberOfCtas", numberOfCtas);
            assetIndex = jsonModuleConfig.optInt("assetIndex", assetIndex);
            // The adapter reads the whole moduleConfig object; e.g.
            // {"moduleConfig":{"numberOfCtas":2}} gives 2 CTAs, the other defaults, and whatever
            // maps the adapter returns.
            maps = mImageMappingApiAdapter.fromJson(jsonModuleConfig);
        }
        CellAUiModuleConfig cellAUiModuleConfig =
            new CellAUiModuleConfig(assetIndex, maps, hideTitle, hideSubtitle, numberOfCtas);
        return new ModuleDefinition(ModuleName.CELL_A, cellAUiModuleConfig);
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

}
