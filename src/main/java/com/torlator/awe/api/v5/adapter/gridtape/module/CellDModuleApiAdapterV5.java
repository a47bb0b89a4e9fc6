/*
 * Builds a CELL_D ModuleDefinition from a JSON entry whose "module" value is "cell_d". It reads
 * assetIndex, the hideTitle and hideSubtitle flags and image maps, each defaulting unless the
 * optional moduleConfig object supplies it; unlike cells A, B, C, E and F there is no
 * numberOfCtas.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.CellDUiModuleConfig;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CellDModuleApiAdapterV5 implements ModuleApiAdapter {

    private ImageMappingApiAdapter mImageMappingApiAdapter;

    public CellDModuleApiAdapterV5(ImageMappingApiAdapter imageMappingApiAdapter) {
        mImageMappingApiAdapter = imageMappingApiAdapter;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        // Exact, case-sensitive match; a missing "module" key gives false.
        return json.optString("module").equals("cell_d");
    }

    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // Defaults: assetIndex 0, hideTitle and hideSubtitle false, maps null.
        int assetIndex = 0;
        boolean hideTitle = false;
        boolean hideSubtitle = false;
        Map<ImageMapKey, ImageMap> maps = null;

        // When moduleConfig is absent or not an object this is null and the config is built
        // entirely from the defaults.
        JSONObject jsonModuleConfig = json.optJSONObject("moduleConfig");
        if (null != jsonModuleConfig) {
            assetIndex = jsonModuleConfig.optInt("assetIndex", assetIndex);
            hideTitle = jsonModuleConfig.optBoolean("hideTitle", hideTitle);
            hideSubtitle = jsonModuleConfig.optBoolean("hideSubtitle", hideSubtitle);
            // The image mapping adapter reads the whole moduleConfig;
            // {"moduleConfig":{"hideSubtitle":true}} gives index 0, title shown, subtitle hidden.
            maps = mImageMappingApiAdapter.fromJson(jsonModuleConfig);
        }
        CellDUiModuleConfig cellDUiModuleConfig =
            new CellDUiModuleConfig(assetIndex, maps, hideTitle, hideSubtitle);
        return new ModuleDefinition(ModuleName.CELL_D, cellDUiModuleConfig);
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
