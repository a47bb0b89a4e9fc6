/*
 * Entry point for one item of any type: the injected list supplies the type adapters, and because
 * the scan stops at the first match, list order decides which adapter wins if two claim the same
 * type.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdapter;
import com.torlator.awe.api.adapter.lowerthird.LowerThirdApiAdaptersList;
import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;

import org.json.JSONException;
import org.json.JSONObject;

/**Iterates through a list of lower third adapters and passes the json to whichever adapter returns a true for its hasKnowledgeOf method*/
public class LowerThirdApiAdapterV5 implements LowerThirdApiAdapter {

	private LowerThirdApiAdaptersList mAdapterList;

	public LowerThirdApiAdapterV5(LowerThirdApiAdaptersList lowerThirdAdapterList) {
		mAdapterList = lowerThirdAdapterList;
	}

	@Override
	public BaseLowerThird fromString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		return fromJson(jsonObject);
	}

	@Override
	public BaseLowerThird fromJson(JSONObject json) throws JSONException {
		return getLowerThird(json);

	}

	private BaseLowerThird getLowerThird(JSONObject json) throws JSONException {
		for (CheckedApiAdapter<JSONObject, ? extends BaseLowerThird> adapter : mAdapterList) {
			if (adapter.hasKnowledgeOf(json)) return adapter.fromJson(json);
		}
		
		// No match, for example an unknown or missing "type", ends in a JSONException carrying the
		// item's text, which a list-level caller can catch to skip just that item.
		throw new JSONException("There was no LowerThird adapter that could parse this item! " + json.toString());
	}
}
