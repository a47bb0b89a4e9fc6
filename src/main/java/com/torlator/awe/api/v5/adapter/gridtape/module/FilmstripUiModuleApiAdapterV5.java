/*
 * Builds a FILMSTRIP ModuleDefinition from a JSON entry whose "module" value is "filmstrip".
 * fromJson requires a moduleConfig object, reads an optional displayCount, turns the
 * defaultModules array into a map from asset type to module through a helper using the shared
 * module and asset-type adapters, and parses defaultLayout with the layout adapter; all three
 * collaborators are set once in the constructor.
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
import com.torlator.awe.data.entity.gridtape.module.config.FilmstripUiModuleConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FilmstripUiModuleApiAdapterV5 implements ModuleApiAdapter {

    private SetOfModuleApiAdapters mModuleApiAdapters;
    private AssetTypeDescriptorApiAdapter mAssetTypeAdapter;
    private LayoutApiAdapter mLayoutApiAdapter;

    public FilmstripUiModuleApiAdapterV5(SetOfModuleApiAdapters moduleApiAdapters,
            AssetTypeDescriptorApiAdapter assetTypeAdapter,
            LayoutApiAdapter layoutApiAdapter) {
        mModuleApiAdapters = moduleApiAdapters;
        mAssetTypeAdapter = assetTypeAdapter;
        mLayoutApiAdapter = layoutApiAdapter;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        // Exact, case-sensitive match; an entry without "module" gives false.
        return json.optString("module").equals("filmstrip");
    }

    @Override
    public ModuleDefinition fromJson(JSONObject json) throws JSONException {
        // moduleConfig is mandatory: a missing or non-object value makes getJSONObject throw
        // JSONException.
        JSONObject jsonModuleConfig = json.getJSONObject("moduleConfig");

        // Missing or non-numeric displayCount becomes Integer.MAX_VALUE; {"displayCount":3} gives
        // 3.
        int displayCount = jsonModuleConfig.optInt("displayCount", Integer.MAX_VALUE);

        // defaultModules must be an array, and it is read before defaultLayout, so a missing array
        // throws before the layout is touched.
        Map<AssetTypeDescriptor, ModuleDefinition> assetTypeModules =
            ModuleApiAdapterHelper.extractAssetTypeModules(
                mAssetTypeAdapter,
                mModuleApiAdapters,
                jsonModuleConfig.getJSONArray("defaultModules"));

        // defaultLayout is required as an object; its absence also throws JSONException and no
        // definition is returned.
        Layout defaultLayout = mLayoutApiAdapter
            .fromJson(jsonModuleConfig.getJSONObject("defaultLayout"));

        return new ModuleDefinition(ModuleName.FILMSTRIP,
            new FilmstripUiModuleConfig(displayCount, defaultLayout, assetTypeModules));
    }

    @Override
    public ModuleDefinition fromString(String jsonString) throws JSONException {
        // Text that is not a valid JSON object fails here with JSONException.
        return fromJson(new JSONObject(jsonString));
    }

}
