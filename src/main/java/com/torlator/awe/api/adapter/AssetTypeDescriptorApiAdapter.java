/*
 * Turns a JSON object from the API into an AssetTypeDescriptor.
 */
package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;

import org.json.JSONObject;

public interface AssetTypeDescriptorApiAdapter extends ApiAdapter<JSONObject, AssetTypeDescriptor> {
}
