/*
 * Builds a CELL_M ModuleDefinition from a JSON entry whose "module" value is "cell_m", reading
 * only assetIndex and image maps. Both default unless the optional moduleConfig object supplies
 * them, and fromString parses text before calling fromJson.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.CellMUiModuleConfig;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CellMModuleApiAdapterV5 implements ModuleApiAdapter {

    private ImageMappingApiAdapter mImageMappingApiAdapter;

    public CellMModuleApiAdapterV5(ImageMappingApiAdapter imageMappingApiAdapter) {
        mImageMappingApiAdapter = imageMappingApiAdapter;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        // Exact, case-sensitive match; a missing "module" key gives false.
        return json.optString("module").equals("cell_m");
    }

    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // Defaults: assetIndex 0 and maps null; this cell has no CTA count or hide flags.
        int assetIndex = 0;
        Map<ImageMapKey, ImageMap> maps = null;

        // A missing or non-object moduleConfig yields null here, so the config keeps index 0 and
        // null maps.
        JSONObject jsonModuleConfig = json.optJSONObject("moduleConfig");
        if (null != jsonModuleConfig) {
            assetIndex = jsonModuleConfig.optInt("assetIndex", assetIndex);
            // The adapter reads the whole moduleConfig; {"moduleConfig":{"assetIndex":2}} yields
            // index 2 plus the adapter's maps.
            maps = mImageMappingApiAdapter.fromJson(jsonModuleConfig);
        }
        CellMUiModuleConfig moduleConfig = new CellMUiModuleConfig(assetIndex, maps);
        return new ModuleDefinition(ModuleName.CELL_M, moduleConfig);
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

}
