/*
 * Declares checked adapter contracts with JSONObject as the first type argument: one for Ad, and a
 * nested one for AdParameters.
 */
package com.torlator.awe.api.adapter.asset;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.data.entity.asset.Ad;
import com.torlator.awe.data.entity.asset.ad.AdParameters;

import org.json.JSONObject;

public interface AdApiAdapter extends CheckedApiAdapter<JSONObject, Ad> {

	public interface AdParametersApiAdapter extends CheckedApiAdapter<JSONObject, AdParameters> {	
	}
	
}
