/*
 * Builds a CAROUSEL ModuleDefinition from a JSON module entry whose "module" value is "carousel".
 * fromString parses text and defers to fromJson, which reads the required moduleConfig object and,
 * from it, an optional displayCount, a defaultModules array turned into a per-asset-type module
 * map by a helper, and a defaultLayout object parsed by the layout adapter. The three
 * collaborators are fixed in the constructor and reused on every call.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.api.adapter.grid.LayoutApiAdapter;
import com.torlator.awe.api.adapter.grid.SetOfModuleApiAdapters;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.item.Layout;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.CarouselUiModuleConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarouselUiModuleApiAdapterV5 implements ModuleApiAdapter {

    private SetOfModuleApiAdapters mModuleApiAdapters;
    private AssetTypeDescriptorApiAdapter mAssetTypeAdapter;
    private LayoutApiAdapter mLayoutApiAdapter;

    public CarouselUiModuleApiAdapterV5(SetOfModuleApiAdapters moduleApiAdapters,
                                        AssetTypeDescriptorApiAdapter assetTypeAdapter,
                                        LayoutApiAdapter layoutApiAdapter) {
        mModuleApiAdapters = moduleApiAdapters;
        mAssetTypeAdapter = assetTypeAdapter;
        mLayoutApiAdapter = layoutApiAdapter;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        // Exact, case-sensitive match; an entry with no "module" key gives false.
        return json.optString("module").equals("carousel");
    }

    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // Unlike the cell adapters, moduleConfig is required here: getJSONObject throws
        // JSONException if it is missing or not an object.
        JSONObject jsonModuleConfig = json.getJSONObject("moduleConfig");

        // A missing or non-numeric displayCount yields Integer.MAX_VALUE; {"displayCount":5}
        // yields 5.
        int displayCount = jsonModuleConfig.optInt("displayCount", Integer.MAX_VALUE);

        // The helper receives the asset-type adapter, the shared module adapter set and the
        // defaultModules array, which must be present or JSONException is thrown.
        Map<AssetTypeDescriptor, ModuleDefinition> assetTypeModules = ModuleApiAdapterHelper.extractAssetTypeModules(
                mAssetTypeAdapter, mModuleApiAdapters,
                jsonModuleConfig.getJSONArray("defaultModules"));

        Layout defaultLayout = mLayoutApiAdapter
            .fromJson(jsonModuleConfig.getJSONObject("defaultLayout"));

        return new ModuleDefinition(
                ModuleName.CAROUSEL, new CarouselUiModuleConfig(displayCount, defaultLayout, assetTypeModules));
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        // Malformed text fails in the JSONObject constructor with JSONException before any field
        // is read.
        return fromJson(new JSONObject(jsonString));
    }

}
