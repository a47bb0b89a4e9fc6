/*
 * Builds a ChromecastConfig from JSON, with getDefault supplying a fallback object.
 */
package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.config.ChromecastConfig;

import org.json.JSONObject;

public interface ChromecastConfigApiAdapter extends OptApiAdapter<JSONObject, ChromecastConfig> {
}
