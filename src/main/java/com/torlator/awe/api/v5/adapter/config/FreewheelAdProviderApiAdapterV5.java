/*
 * Reads a video ad provider section into a FreewheelAdProvider through its builder. Every key is
 * required and read with strict getters, so a missing key or a non-numeric network id throws
 * JSONException and no provider is built.
 */
package com.torlator.awe.api.v5.adapter.config;

import com.torlator.awe.api.adapter.ad.VideoAdProviderApiAdapter;
import com.torlator.awe.data.entity.config.ad.freewheel.FreewheelAdProvider;
import com.torlator.awe.data.entity.config.ad.freewheel.FreewheelAdProviderBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreewheelAdProviderApiAdapterV5 implements VideoAdProviderApiAdapter {
	@Override
	public FreewheelAdProvider fromString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		return fromJson(jsonObject);
	}

	@Override
	public FreewheelAdProvider fromJson(JSONObject jsonObject) throws JSONException {
		FreewheelAdProviderBuilder apb = new FreewheelAdProviderBuilder();
		apb.setServerUrl(jsonObject.getString("adProviderServerURL"));
		apb.setProfile(jsonObject.getString("adProviderProfileAndroid"));
		apb.setNetworkId(jsonObject.getInt("adProviderNetworkID"));
		apb.setSiteSectionNetworkId(jsonObject.getInt("adProviderSiteSectionNetworkID"));
		apb.setVideoAssetNetworkId(jsonObject.getInt("adProviderVideoAssetNetworkID"));
		apb.setLiveVideoAssetId(jsonObject.getString("adProviderLiveVideoAssetID"));

		JSONObject siteSectionCustomIdObject = jsonObject.getJSONObject("adProviderSiteSectionCustomID");
		// Every key of the custom-id object is copied with its string value into a HashMap, which
		// does not keep the JSON key order. An empty object gives an empty map, and a value that
		// cannot be read as a string throws.
		@SuppressWarnings("unchecked")
		Iterator<String> keys = siteSectionCustomIdObject.keys();

		Map<String, String> ids = new HashMap<String, String>();
		while(keys.hasNext()) {
			String key = keys.next();
			String value = siteSectionCustomIdObject.getString(key);
			ids.put(key, value);
		}
		apb.setSiteSectionCustomIds(ids);
		return apb.build();
	}
}
