/*
 * Builds a WatchlistLowerThird from an asset id looked up in "thirdpartyIds", an optional title
 * and featured item, a required image through the injected ImageInfoApiAdapter and required times.
 * The lookup and null check match the reminder adapter, so an item lacking the id is rejected with
 * a JSONException.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import com.torlator.awe.api.adapter.ImageInfoApiAdapter;
import com.torlator.awe.data.entity.lowerthird.LowerThirdType;
import com.torlator.awe.data.entity.lowerthird.WatchlistLowerThird;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchlistLowerThirdApiAdapterV5 extends BaseLowerThirdApiAdapterV5<WatchlistLowerThird> {
	
	private ImageInfoApiAdapter mImageInfoApiAdapter;
	
	public WatchlistLowerThirdApiAdapterV5(ImageInfoApiAdapter imageInfoApiAdapter) {
        mImageInfoApiAdapter = imageInfoApiAdapter;
    }
	
	@Override
	public WatchlistLowerThird fromJson(JSONObject json) throws JSONException {
		String jalvilixAssetId = null;
		
		JSONArray jsonThirdPartyIds = json.getJSONArray("thirdpartyIds");
		// The scan stops at the first entry named with the expected key; later duplicates are
		// ignored, and a nameless entry compares as "" so it never matches.
		for (int i = 0; i < jsonThirdPartyIds.length(); i++) {
			JSONObject jsonThirdPartyId = jsonThirdPartyIds.getJSONObject(i);
			if (jsonThirdPartyId.optString("name", "").equals("jalvilixAssetId")) {
				jalvilixAssetId = jsonThirdPartyId.getString("id");
				break;
			}
		}
		
		if(jalvilixAssetId == null) {
			throw new JSONException("No assetId present. New third party?");
		}
		
		// getJSONObject makes "image" mandatory here, whereas the photo adapter tolerates a
		// missing one.
		return new WatchlistLowerThird(
				jalvilixAssetId,
				json.optString("title"),
				json.optString("featuredItem"),
				mImageInfoApiAdapter.fromJson(json.getJSONObject("image")),
				json.getLong("inTime"),
				json.getLong("outTime"));
	}

	@Override
	public WatchlistLowerThird fromString(String jsonString) throws JSONException {
		return fromJson(new JSONObject(jsonString));
	}
	
	@Override
	public LowerThirdType getLowerThirdType() {
		return LowerThirdType.WATCHLIST;
	}
}
