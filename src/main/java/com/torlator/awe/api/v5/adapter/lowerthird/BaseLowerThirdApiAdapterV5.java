/*
 * Shared base for per-type lower third adapters: a subclass names its LowerThirdType, and
 * hasKnowledgeOf compares that type's value with the item's "type" string so a dispatcher can pick
 * the matching subclass.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import com.torlator.awe.api.adapter.lowerthird.LowerThirdItemApiAdapter;
import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;
import com.torlator.awe.data.entity.lowerthird.LowerThirdType;
import com.torlator.tools.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLowerThirdApiAdapterV5<T extends BaseLowerThird> implements LowerThirdItemApiAdapter {
	private static final String TAG = BaseLowerThirdApiAdapterV5.class.getSimpleName();

	@Override
	public boolean hasKnowledgeOf(JSONObject json) {
		boolean hasKnowledge = false;
		// A missing "type" key makes getString throw; the error is logged and false is returned,
		// so such an item matches no adapter.
		try {
			hasKnowledge = getLowerThirdType().getValue().equals(json.getString("type"));
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		return hasKnowledge;
	}
	
	public abstract LowerThirdType getLowerThirdType();
}
