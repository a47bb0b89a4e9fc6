/*
 * Builds an ItemDefinition tree: an id and layout from the object, a module from the module
 * adapters in the injected set that claim the object, then children from an optional "items" array
 * parsed by this same method. A missing layout or no parsed module throws, while a failing child
 * is logged and dropped.
 */
package com.torlator.awe.api.v5.adapter.gridtape;

import com.torlator.awe.api.adapter.ModuleApiAdapter;
import com.torlator.awe.api.adapter.grid.ItemApiAdapter;
import com.torlator.awe.api.adapter.grid.LayoutApiAdapter;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition.ItemId;
import com.torlator.awe.data.entity.gridtape.item.Layout;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.tools.Log;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemApiAdapterV5 implements ItemApiAdapter {

    private static final String TAG = ItemApiAdapterV5.class.getSimpleName();

    /**
     * Every adapter in this set is asked; iteration order is whatever the set implementation
     * gives.
     */
    private Set<ModuleApiAdapter> mModuleAdapters;
    private LayoutApiAdapter mLayoutApiAdapter;


    public ItemApiAdapterV5(Set<ModuleApiAdapter> moduleAdapters, LayoutApiAdapter layoutApiAdapter) {
        mModuleAdapters = moduleAdapters;
        mLayoutApiAdapter = layoutApiAdapter;
    }

    @Override
    public ItemDefinition fromJson(JSONObject json) throws JSONException {

        // optString means a missing "itemID" does not throw here.
        ItemId id = new ItemId(json.optString("itemID"));

        JSONObject layoutJson = json.getJSONObject("layout");
        Layout layout = mLayoutApiAdapter.fromJson(layoutJson);


        // Starts as an error so the check below fails unless some adapter succeeds.
        Maybe<ModuleDefinition, Void> maybeModule = Maybe.error(null);
        // The loop does not stop at the first match: if several adapters claim the object the last
        // successful one wins, and a later failure keeps an earlier success.
        for (ModuleApiAdapter moduleAdapter : mModuleAdapters) {
            if (moduleAdapter.hasKnowledgeOf(json)) {
                try {
                    maybeModule = Maybe.object(moduleAdapter.fromJson(json));
                } catch (JSONException exception) {
                    Log.w(TAG, exception.getMessage());
                }
            }
        }

        // Reached when no adapter claimed the object or every claimant threw.
        if (! maybeModule.isPresent()) {
            throw new JSONException("Unable to parse module: " + json.optString("module"));
        }

        ItemDefinition item = new ItemDefinition(id, layout, maybeModule.getObject());

        JSONArray jsonItems = null;
        if (json.has("items")) {
            jsonItems = json.getJSONArray("items");
            for (int i = 0; i < jsonItems.length(); i++) {
                try {
                    // Recursion follows the JSON nesting with no depth limit; a child that fails,
                    // including for lack of a module, is logged and does not fail its parent.
                    ItemDefinition childItem = fromJson(jsonItems.getJSONObject(i));
                    item.addChild(childItem);
                } catch (JSONException exception) {
                    Log.w(TAG, exception.getMessage());
                }
            }
        }

        return item;

    }


    @Override
    public ItemDefinition fromString(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }

}
