/*
 * Maps a chromecastSettings object to ChromecastConfig, taking receiverID and enabled when present
 * and the class defaults otherwise. getDefault returns those same defaults, so a caller that
 * cannot read the object at all gets what an object with both keys absent would give.
 */
package com.torlator.awe.api.v5.adapter.config;

import com.torlator.awe.api.adapter.ChromecastConfigApiAdapter;
import com.torlator.awe.data.entity.config.ChromecastConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ChromecastConfigApiAdapterV5 implements ChromecastConfigApiAdapter {
	private static final String DEFAULT_APPLICATION_ID = "";
	private static final boolean DEFAULT_ENABLED = false;

	@Override
	public ChromecastConfig fromJson(JSONObject jsonObject)
			throws JSONException {
		String appId = jsonObject.optString("receiverID", DEFAULT_APPLICATION_ID);
		boolean enabled = jsonObject.optBoolean("enabled", DEFAULT_ENABLED);
		return new ChromecastConfig(appId, enabled);
	}

	@Override
	public ChromecastConfig fromString(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		return fromJson(jsonObject);
	}

	@Override
	public ChromecastConfig getDefault() {
		return new ChromecastConfig(DEFAULT_APPLICATION_ID, DEFAULT_ENABLED);
	}
}
