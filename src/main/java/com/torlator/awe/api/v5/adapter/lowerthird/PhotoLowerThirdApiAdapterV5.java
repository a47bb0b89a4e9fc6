/*
 * Builds a PhotoLowerThird from an optional title and caption, a photo image converted by the
 * injected ImageInfoApiAdapter, and required inTime and outTime.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import com.torlator.awe.api.adapter.ImageInfoApiAdapter;
import com.torlator.awe.data.entity.lowerthird.LowerThirdType;
import com.torlator.awe.data.entity.lowerthird.PhotoLowerThird;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoLowerThirdApiAdapterV5 extends BaseLowerThirdApiAdapterV5<PhotoLowerThird> {
	
	private ImageInfoApiAdapter mImageInfoApiAdapter;
	
	public PhotoLowerThirdApiAdapterV5(ImageInfoApiAdapter imageInfoApiAdapter) {
		mImageInfoApiAdapter = imageInfoApiAdapter;
	}

	@Override
	public PhotoLowerThird fromJson(JSONObject json) throws JSONException {
		// optJSONObject passes null for a missing "photo"; with ImageInfoApiAdapterV5 that yields
		// a null image instead of an error, while missing times still throw.
		return new PhotoLowerThird(
				json.optString("title"),
				json.optString("caption"),
				mImageInfoApiAdapter.fromJson(json.optJSONObject("photo")),
				json.getLong("inTime"),
				json.getLong("outTime"));
	}

	@Override
	public PhotoLowerThird fromString(String jsonString) throws JSONException {
		return fromJson(new JSONObject(jsonString));
	}

	@Override
	public LowerThirdType getLowerThirdType() {
		return LowerThirdType.PHOTO;
	}
}
