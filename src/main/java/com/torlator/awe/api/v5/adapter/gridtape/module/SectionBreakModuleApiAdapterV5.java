/*
 * Recognises "section_break" module entries and builds a SECTION_BREAK definition from the
 * optional "moduleConfig" object. That object supplies a title, an asset index and image mappings,
 * and the injected image mapping adapter parses the mappings. Every field has a default, so a bare
 * entry still parses.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;
import com.torlator.awe.data.entity.gridtape.module.config.SectionBreakUiModuleConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionBreakModuleApiAdapterV5 implements ModuleApiAdapter {
    private ImageMappingApiAdapter mImageMappingApiAdapter;

    public SectionBreakModuleApiAdapterV5(ImageMappingApiAdapter imageMappingApiAdapter) {
        mImageMappingApiAdapter = imageMappingApiAdapter;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        return json.optString("module").equals("section_break");
    }
    
    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        String title = "";
        Map<ImageMapKey, ImageMap> imageMaps = new HashMap<ImageMapKey, ImageMap>();
        // These defaults apply when "moduleConfig" or the field itself is missing: an empty title,
        // index 0 and no image maps.
        int assetIndex = 0;
        JSONObject jsonModuleConfig = json.optJSONObject("moduleConfig");

        if (jsonModuleConfig != null) {
            title = jsonModuleConfig.optString("title", title);
            // optInt also falls back to the default when the value cannot be read as a number,
            // e.g. "abc" gives 0.
            assetIndex = jsonModuleConfig.optInt("assetIndex", assetIndex);
            if (mImageMappingApiAdapter.fromJson(jsonModuleConfig) != null) {
                // Image mappings come from the config's own "imageMapping" object; a config
                // without it adds nothing.
                imageMaps.putAll(mImageMappingApiAdapter.fromJson(jsonModuleConfig));
            }
        }

        SectionBreakUiModuleConfig sectionBreakUiModuleConfig = new SectionBreakUiModuleConfig(title, assetIndex, imageMaps);
        return new ModuleDefinition(ModuleName.SECTION_BREAK, sectionBreakUiModuleConfig);
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
