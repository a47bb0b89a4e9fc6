/*
 * Dispatches a grid asset JSON object to the first adapter in the injected list that reports
 * knowledge of it and returns that adapter's result. List order decides the winner when several
 * adapters match, and if none matches fromJson throws a JSONException.
 */
package com.torlator.awe.api.v5.adapter.gridtape;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.api.adapter.grid.GridAssetApiAdapter;
import com.torlator.awe.api.adapter.grid.GridAssetApiAdapterList;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;

import org.json.JSONException;
import org.json.JSONObject;

public class GridAssetApiAdapterV5 implements GridAssetApiAdapter {

    private GridAssetApiAdapterList mGridAssetApiAdapterList;

    public GridAssetApiAdapterV5(GridAssetApiAdapterList gridAssetApiAdapterList) {
        mGridAssetApiAdapterList = gridAssetApiAdapterList;
    }

    @Override
    public GridAsset fromJson(JSONObject json) throws JSONException {

        // Query adapter list for a suitable adapter and return the result of its parse.
        for (CheckedApiAdapter<JSONObject, ? extends GridAsset> gridAssetApiAdapter : mGridAssetApiAdapterList) {
            if (gridAssetApiAdapter.hasKnowledgeOf(json)) {
                // An exception from the chosen adapter propagates as is; later adapters are not
                // tried as a fallback.
                return gridAssetApiAdapter.fromJson(json);
            }
        }

        throw new JSONException("Could not parse " + GridAsset.class.getSimpleName() + " from JSON.");
    }

    @Override
    public GridAsset fromString(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }
}
