/*
 * Turns a JSON object into a BannerAdProvider through the shared fromJson and fromString contract.
 */
package com.torlator.awe.api.adapter.ad;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.config.ad.BannerAdProvider;

import org.json.JSONObject;

public interface BannerAdProviderApiAdapter extends ApiAdapter<JSONObject, BannerAdProvider> {
}
