/*
 * Ordered list of checked JSONObject adapters. The wildcard lets adapters for different GridAsset
 * subtypes share the one list.
 */
package com.torlator.awe.api.adapter.grid;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;

import java.util.ArrayList;

import org.json.JSONObject;

public class GridAssetApiAdapterList extends ArrayList<CheckedApiAdapter<JSONObject,? extends GridAsset>> {

    private static final long serialVersionUID = -8261180061389945733L;
    
}
