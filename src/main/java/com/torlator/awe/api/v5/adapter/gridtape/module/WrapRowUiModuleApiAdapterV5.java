/*
 * Recognises "wrap_row" module entries and builds a WRAP_ROW definition. Its config holds a
 * display count and a table of per-asset-type child modules. The shared helper parses the children
 * using the injected adapter set, so whichever adapter in that set claims an entry in
 * "defaultModules" handles it.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.api.adapter.grid.SetOfModuleApiAdapters;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.WrapRowUiModuleConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * V5 ApiAdapter to translate a wrap_row module to WrapRowUiModuleConfig.
 *
 */
public class WrapRowUiModuleApiAdapterV5 implements ModuleApiAdapter {
    private SetOfModuleApiAdapters mModuleApiAdapters;
    private AssetTypeDescriptorApiAdapter mAssetTypeAdapter;

    public WrapRowUiModuleApiAdapterV5(SetOfModuleApiAdapters moduleApiAdapters, AssetTypeDescriptorApiAdapter assetTypeAdapter) {
        mModuleApiAdapters = moduleApiAdapters;
        mAssetTypeAdapter = assetTypeAdapter;
    }
    
    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        return json.optString("module").equals("wrap_row");
    }
    
    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // Unlike the section break, this adapter requires "moduleConfig": getJSONObject throws
        // JSONException when it is missing, and getJSONArray does the same for "defaultModules".
        JSONObject jsonModuleConfig = json.getJSONObject("moduleConfig");
        // When "displayCount" is absent or not numeric, the count is Integer.MAX_VALUE.
        int displayCount = jsonModuleConfig.optInt("displayCount", Integer.MAX_VALUE);
        Map<AssetTypeDescriptor, ModuleDefinition> assetTypeModules = 
                ModuleApiAdapterHelper.extractAssetTypeModules(mAssetTypeAdapter, mModuleApiAdapters, 
                        jsonModuleConfig.getJSONArray("defaultModules"));
        return new ModuleDefinition(
                ModuleName.WRAP_ROW, new WrapRowUiModuleConfig(displayCount, assetTypeModules));
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
