/*
 * Builds a GridTape in four passes: asset lists keyed by id, item-to-list mappings, actions keyed
 * by asset id, all from the "assets" object, then each entry of "grids" with its config and item
 * definitions. The three injected adapters are called once per element. Bad asset lists, actions
 * entries and items are logged and skipped, while a missing array, a bad mapping or a bad grid
 * config fails the whole tape. The lookup maps are returned beside the grids, not resolved against
 * them.
 */
package com.torlator.awe.api.v5.adapter.gridtape;

import com.torlator.awe.api.adapter.AssetListApiAdapter;
import com.torlator.awe.api.adapter.GridTapeApiAdapter;
import com.torlator.awe.api.adapter.grid.ItemApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ActionsApiAdapter;
import com.torlator.awe.data.entity.GridTape;
import com.torlator.awe.data.entity.gridtape.GridConfig;
import com.torlator.awe.data.entity.gridtape.GridConfig.Orientation;
import com.torlator.awe.data.entity.gridtape.GridDefinition;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition.AssetListId;
import com.torlator.awe.data.entity.gridtape.cta.Actions;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition.ItemId;
import com.torlator.tools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridTapeApiAdapterV5 implements GridTapeApiAdapter {

    private static final String TAG = GridTapeApiAdapterV5.class.getSimpleName();

    /**
     * Delegates for asset lists, items and call-to-action entries.
     */
    private AssetListApiAdapter mAssetListAdapter;
    private ItemApiAdapter mItemAdapter;
    private ActionsApiAdapter mActionsAdapter;

    public GridTapeApiAdapterV5(AssetListApiAdapter assetListAdapter, ItemApiAdapter itemAdapter, ActionsApiAdapter actionsAdapter) {
        mAssetListAdapter = assetListAdapter;
        mItemAdapter = itemAdapter;
        mActionsAdapter = actionsAdapter;
    }

    @Override
    public GridTape fromJson(JSONObject json) throws JSONException {

        // "assets" and its "assetList", "mappings" and "ctaList" arrays are all required;
        // getJSONObject and getJSONArray throw if any is absent.
        JSONObject jsonAssets = json.getJSONObject("assets");

        Map<AssetListId, AssetListDefinition> assetListMap = new HashMap<AssetListId, AssetListDefinition>();
        JSONArray jsonAssetLists = jsonAssets.getJSONArray("assetList");
        JSONObject jsonAssetList;
        AssetListDefinition assetList;
        for (int i = 0; i < jsonAssetLists.length(); i++) {
            try {
                jsonAssetList = jsonAssetLists.getJSONObject(i);
                assetList = mAssetListAdapter.fromJson(jsonAssetList);
                // A later list with an equal id replaces an earlier one in the map.
                assetListMap.put(assetList.getId(), assetList);
            } catch (JSONException e) {
                Log.w(TAG, e.getMessage(), e);
            }
        }
        Log.v(TAG, "Number of assetList mappings: " + assetListMap.size());

        Map<ItemId, AssetListId> itemIdToAssetListIdMap = new HashMap<ItemId, AssetListId>();
        JSONArray jsonMappings = jsonAssets.getJSONArray("mappings");
        JSONObject jsonMapping;
        ItemId itemId;
        AssetListId listId;
        // No per-entry catch here: one mapping without "itemID" or "listID" aborts the whole
        // parse. A repeated item id keeps the last list id.
        for (int i = 0; i < jsonMappings.length(); i++) {
            jsonMapping = jsonMappings.getJSONObject(i);
            itemId = new ItemId(jsonMapping.getString("itemID"));
            listId = new AssetListId(jsonMapping.getString("listID"));
            itemIdToAssetListIdMap.put(itemId, listId);
        }
        Log.v(TAG, "Number of itemToAsset mappings: " + itemIdToAssetListIdMap.size());

        Map<String, Actions> assetToActionsMap = new HashMap<String, Actions>();
        JSONArray jsonCtas = jsonAssets.getJSONArray("ctaList");
        JSONObject jsonCta;
        Actions actions;
        String assetId;
        for (int i = 0; i < jsonCtas.length(); i++) {
            try {
                jsonCta = jsonCtas.getJSONObject(i);
                // Actions are parsed before "assetID" is read, so an entry missing either is
                // skipped as a whole.
                actions = mActionsAdapter.fromJson(jsonCta.getJSONObject("ctas"));
                assetId = jsonCta.getString("assetID");
                assetToActionsMap.put(assetId, actions);
            } catch (JSONException exception) {
                Log.w(TAG, "Failed parsing actions mapping: " + exception.getMessage());
            }
        }
        Log.v(TAG, "Number of CTA mappings: " + assetToActionsMap.size());

        JSONArray jsonGrids = json.getJSONArray("grids");
        JSONObject jsonGrid;
        JSONObject jsonGridConfig;
        JSONObject jsonItem;
        GridDefinition gridDefinition;
        List<GridDefinition> grids = new ArrayList<GridDefinition>();
        for (int i = 0; i < jsonGrids.length(); i++) {
            // Grids have no per-entry catch; a non-object grid or missing "gridConfig", "columns",
            // "verticalItemMargin" or "orientation" fails the tape.
            jsonGrid = jsonGrids.getJSONObject(i);

            jsonGridConfig = jsonGrid.getJSONObject("gridConfig");
            int numOfColumns = jsonGridConfig.getInt("columns");
            int verticalItemMargin = jsonGridConfig.getInt("verticalItemMargin");
            // The name is upper-cased with Locale.ROOT, so "vertical" matches a constant named
            // VERTICAL; a name with no matching constant makes valueOf throw
            // IllegalArgumentException, which no catch here handles.
            Orientation orientation = Orientation.valueOf(jsonGridConfig.getString("orientation").toUpperCase(Locale.ROOT));
            GridConfig gridConfig = new GridConfig(numOfColumns, orientation, verticalItemMargin);

            ItemDefinition itemDef;
            List<ItemDefinition> itemDefs = new ArrayList<ItemDefinition>();

            JSONArray jsonItems = jsonGrid.getJSONArray("items");
            for (int j = 0; j < jsonItems.length(); j++) {
                // Fetching the element sits outside the try, so a non-object item throws instead
                // of being skipped.
                jsonItem = jsonItems.getJSONObject(j);
                try {
                    itemDef = mItemAdapter.fromJson(jsonItem);
                    itemDefs.add(itemDef);
                } catch (JSONException exception) {
                    Log.w(TAG, "Failed parsing item definition: " + exception.getMessage());
                }
            }

            // A grid whose items all failed is still added, with an empty item list.
            gridDefinition = new GridDefinition(gridConfig, itemDefs);
            grids.add(gridDefinition);
        }

        Log.v(TAG, "Number of grids: " + grids.size());

        return new GridTape(grids, assetListMap, itemIdToAssetListIdMap, assetToActionsMap);
    }

    @Override
    public GridTape fromString(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }

}
