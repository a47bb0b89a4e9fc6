/*
 * Checked adapter contract fixed to the JSONObject and Video type arguments.
 */
package com.torlator.awe.api.adapter.asset;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.data.entity.asset.Video;

import org.json.JSONObject;

public interface VideoApiAdapter extends CheckedApiAdapter<JSONObject, Video> {
}
