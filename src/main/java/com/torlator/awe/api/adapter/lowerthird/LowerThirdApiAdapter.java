/*
 * Plain ApiAdapter contract fixed to the JSONObject and BaseLowerThird type arguments.
 */
package com.torlator.awe.api.adapter.lowerthird;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;

import org.json.JSONObject;

public interface LowerThirdApiAdapter extends ApiAdapter<JSONObject, BaseLowerThird> {

}
