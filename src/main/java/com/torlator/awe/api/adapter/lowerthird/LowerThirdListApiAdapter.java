/*
 * Plain adapter contract typed on JSONArray, unlike the JSONObject adapters, with LowerThirds as
 * the second argument.
 */
package com.torlator.awe.api.adapter.lowerthird;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.lowerthird.LowerThirds;

import org.json.JSONArray;

public interface LowerThirdListApiAdapter extends ApiAdapter<JSONArray, LowerThirds> {

}
