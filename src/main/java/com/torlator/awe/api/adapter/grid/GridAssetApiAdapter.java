/*
 * Plain ApiAdapter contract fixed to the JSONObject and GridAsset type arguments.
 */
package com.torlator.awe.api.adapter.grid;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;

import org.json.JSONObject;

public interface GridAssetApiAdapter extends ApiAdapter<JSONObject, GridAsset> {

}
