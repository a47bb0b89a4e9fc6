/*
 * Turns a JSON object into a VideoAdProvider through the shared fromJson and fromString contract.
 */
package com.torlator.awe.api.adapter.ad;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.config.ad.VideoAdProvider;

import org.json.JSONObject;

public interface VideoAdProviderApiAdapter extends ApiAdapter<JSONObject, VideoAdProvider> {
}
