package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition;

import org.json.JSONObject;

/**
 * Represents an adapter for converting an {@link JSONObject} API response into an
 * {@link AssetListDefinition}.
 */
public interface AssetListApiAdapter extends ApiAdapter<JSONObject, AssetListDefinition> {}
