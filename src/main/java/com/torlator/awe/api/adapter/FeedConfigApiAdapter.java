/*
 * Turns a JSON object from the API into a FeedConfig.
 */
package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.config.FeedConfig;

import org.json.JSONObject;

public interface FeedConfigApiAdapter extends ApiAdapter<JSONObject, FeedConfig> {
}
