/*
 * Checked adapter contract fixed to the JSONObject and Image type arguments.
 */
package com.torlator.awe.api.adapter.asset;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.data.entity.asset.Image;

import org.json.JSONObject;

public interface ImageAssetApiAdapter extends CheckedApiAdapter<JSONObject, Image> {
}
