/*
 * Maps an image object's url, height and width onto an ImageInfo; a null object gives null, so
 * callers may pass optJSONObject results straight in, and missing numbers default to 0.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import com.torlator.awe.api.adapter.ImageInfoApiAdapter;
import com.torlator.awe.data.entity.lowerthird.ImageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfoApiAdapterV5 implements ImageInfoApiAdapter {

	@Override
	public ImageInfo fromJson(JSONObject json) throws JSONException {
		return json == null ? null : new ImageInfo(
			    json.optString("url"),
			    json.optInt("height"),
			    json.optInt("width"));
	}

	@Override
	public ImageInfo fromString(String jsonString) throws JSONException {
		return fromJson(new JSONObject(jsonString));
	}

}
