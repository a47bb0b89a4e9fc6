/*
 * Holds grid definitions with three lookup maps: asset list id to its definition, item id to asset
 * list id, and a string key to actions. An item's asset list definition is found by looking its id
 * up in the item map, then that id in the asset list map. The constructor keeps the passed
 * collections without copying, so later changes by the caller show through every getter.
 */
package com.torlator.awe.data.entity;

import com.torlator.awe.data.entity.gridtape.GridDefinition;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition.AssetListId;
import com.torlator.awe.data.entity.gridtape.cta.Actions;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition.ItemId;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GridTape {

    private final List<GridDefinition> mGridDefinitions;

    private final Map<AssetListId, AssetListDefinition> mAssetListMap;

    private final Map<ItemId, AssetListId> mItemToAssetListMap;

    private final Map<String, Actions> mAssetToActionsMap;

    public GridTape(List<GridDefinition> gridDefinitions,
                    Map<AssetListId, AssetListDefinition> assetListMap,
                    Map<ItemId, AssetListId> itemToAssetListMap,
                    Map<String, Actions> assetToActionsMap) {
        mGridDefinitions = gridDefinitions;
        mAssetListMap = assetListMap;
        mItemToAssetListMap = itemToAssetListMap;
        mAssetToActionsMap = assetToActionsMap;
    }

    public List<GridDefinition> getGridDefinitions() {
        return Collections.unmodifiableList(mGridDefinitions);
    }

    public Map<AssetListId, AssetListDefinition> getAssetLists() {
        return Collections.unmodifiableMap(mAssetListMap);
    }

    public Map<ItemId, AssetListId> getItemToAssetListMap() {
        return Collections.unmodifiableMap(mItemToAssetListMap);
    }

    /**
     * Unlike the other getters this returns the stored map itself, not a read-only view, so
     * callers can change its contents.
     */
    public Map<String, Actions> getAssetToActionsMap() {
        return mAssetToActionsMap;
    }
}
