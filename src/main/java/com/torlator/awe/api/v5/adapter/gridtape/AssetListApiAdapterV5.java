/*
 * Builds an AssetListDefinition from an object with a "listID" string and an "assets" array,
 * passing each asset object to the injected grid asset adapter in array order. Nothing is caught
 * here, so a single asset that fails to parse makes the whole list fail.
 */
package com.torlator.awe.api.v5.adapter.gridtape;

import com.torlator.awe.api.adapter.AssetListApiAdapter;
import com.torlator.awe.api.adapter.grid.GridAssetApiAdapter;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition.AssetListId;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetListApiAdapterV5 implements AssetListApiAdapter {

    /**
     * Parser applied to every element of "assets".
     */
    private GridAssetApiAdapter mItemAdapter;

    public AssetListApiAdapterV5(GridAssetApiAdapter itemAdapter) {
        mItemAdapter = itemAdapter;
    }

    @Override
    public AssetListDefinition fromJson(JSONObject json) throws JSONException {

        AssetListId id = new AssetListId(json.getString("listID"));

        JSONArray jsonAssetItems = json.getJSONArray("assets");
        List<GridAsset> assets = new ArrayList<GridAsset>();
        JSONObject jsonAssetItem;
        for (int i = 0; i < jsonAssetItems.length(); i++) {
            jsonAssetItem = jsonAssetItems.getJSONObject(i);
            // A non-object element or an asset the delegate rejects throws out of this loop and
            // discards the assets parsed so far.
            assets.add(mItemAdapter.fromJson(jsonAssetItem));
        }

        return new AssetListDefinition(id, assets);
    }

    @Override
    public AssetListDefinition fromString(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }

}
