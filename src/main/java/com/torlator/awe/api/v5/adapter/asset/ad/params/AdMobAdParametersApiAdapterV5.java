/*
 * Parses one ad-parameters object of type awe.AdMobParameters into AdMobAdParameters. The ad unit
 * id is required, and the optional adSize array adds one size for each well-formed entry.
 * hasKnowledgeOf lets a caller test an object before calling fromJson, and fromString parses text
 * and then delegates to fromJson.
 */
package com.torlator.awe.api.v5.adapter.asset.ad.params;

import com.torlator.awe.api.adapter.asset.AdApiAdapter;
import com.torlator.awe.data.entity.asset.ad.AdParameters;
import com.torlator.awe.data.entity.asset.ad.admob.AdMobAdParameters;
import com.torlator.awe.data.entity.config.ad.admob.AdSize;
import com.torlator.tools.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMobAdParametersApiAdapterV5 implements AdApiAdapter.AdParametersApiAdapter{
	private static final String TAG = AdMobAdParametersApiAdapterV5.class.getSimpleName();

	@Override
	public boolean hasKnowledgeOf(JSONObject jsonObject) {
		// A missing type key makes getString throw, and that is reported as not recognised rather
		// than passed on as an error.
		try {
			return jsonObject.getString("type").equals("awe.AdMobParameters");
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public AdParameters fromJson(JSONObject jsonObject) throws JSONException {
		// This key is required: if it is missing, fromJson throws before any sizes are read.
		String unitId = jsonObject.getString("adMobAdUnitID");
		AdMobAdParameters adMobAdParameters = new AdMobAdParameters(unitId);
		JSONArray jsonAdSizes = jsonObject.optJSONArray("adSize");
		if (jsonAdSizes != null) {
			for (int i=0; i<jsonAdSizes.length(); i++) {
				// Each entry is parsed in its own try, so a non-object entry or one without width
				// or height is logged and skipped while the others are still added. For example,
				// entries 320x50, a broken one and 300x250 give two sizes.
				try {
					JSONObject jsonAdSize = jsonAdSizes.getJSONObject(i);
					int width = jsonAdSize.getInt("#{width}");
					int height = jsonAdSize.getInt("#{height}");
					adMobAdParameters.addAdSize(new AdSize(width,height));
				} catch (JSONException e) {
					Log.w(TAG, e.getMessage(), e);
				}
			}
		}
		return adMobAdParameters;
	}

	@Override
	public AdParameters fromString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		return fromJson(jsonObject);
	}
}
