/*
 * Builds the per-asset-type module table used by container modules such as wrap rows. Each JSON
 * entry yields an AssetTypeDescriptor and is offered to a set of module adapters, and the first
 * adapter that claims it supplies the ModuleDefinition. Entries that fail to parse are logged and
 * skipped, so one bad entry does not discard the rest.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.AssetTypeDescriptorApiAdapter;
import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.api.adapter.grid.SetOfModuleApiAdapters;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleApiAdapterHelper {
    private static final Logger LOGGER = new Logger(ModuleApiAdapterHelper.class.getSimpleName());

    public static Map<AssetTypeDescriptor, ModuleDefinition> extractAssetTypeModules(
            AssetTypeDescriptorApiAdapter assetTypeAdapter,
            SetOfModuleApiAdapters moduleApiAdapters,
            JSONArray jsonModules) {
        Map<AssetTypeDescriptor, ModuleDefinition> assetTypeModules = new HashMap<AssetTypeDescriptor, ModuleDefinition>();
        for (int i = 0; i < jsonModules.length(); i++) {
            try {
                JSONObject jsonAsssetTypeModule = jsonModules.getJSONObject(i);
                AssetTypeDescriptor assetTypeDescriptor = assetTypeAdapter.fromJson(jsonAsssetTypeModule);
                Maybe<ModuleDefinition, String> moduleDefinition = getModuleDefinition(moduleApiAdapters, jsonAsssetTypeModule);
                // An entry that no adapter claims is dropped without logging; only JSONExceptions
                // reach the log.
                if (moduleDefinition.isPresent()) {
                    // An entry whose descriptor equals an earlier one replaces it, so the last
                    // such entry wins.
                    assetTypeModules.put(assetTypeDescriptor, moduleDefinition.getObject());
                }
            } catch (JSONException e) {
                LOGGER.w(e.getMessage());
            }
        }
        return assetTypeModules;
    }

    /**
     * Iterate through each given ModuleApiAdapter to see if anyone of them knows how to parse
     * the given JSONObject. 
     * 
     * @return Maybe Some representation of the ModuleDefinition
     */
    protected static Maybe<ModuleDefinition, String> getModuleDefinition(SetOfModuleApiAdapters moduleApiAdapters, JSONObject jsonModule)
            throws JSONException {
        // Starts as an error carrying the module text, so when no adapter matches the caller gets
        // a reason instead of null.
        Maybe<ModuleDefinition, String> maybeModuleDefinition = Maybe.error("No ApiAdapter can parse module: " + jsonModule);
        for (ModuleApiAdapter moduleApiAdapter : moduleApiAdapters) {
            if (moduleApiAdapter.hasKnowledgeOf(jsonModule)) {
                maybeModuleDefinition = Maybe.object(moduleApiAdapter.fromJson(jsonModule));
                // Stops at the first match, so the set's iteration order decides which adapter
                // wins when several claim the same JSON.
                break;
            }
        }
        return maybeModuleDefinition;
    }
}
