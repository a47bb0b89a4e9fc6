/*
 * Turns a JSON object from the API into a TvRatingPolicy.
 */
package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.config.TvRatingPolicy;

import org.json.JSONObject;

public interface TvRatingPolicyApiAdapter extends ApiAdapter<JSONObject, TvRatingPolicy> {
}
