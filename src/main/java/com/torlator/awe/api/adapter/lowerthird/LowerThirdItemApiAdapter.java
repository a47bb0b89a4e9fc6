/*
 * Checked counterpart of LowerThirdApiAdapter, over the same JSONObject and BaseLowerThird type
 * arguments.
 */
package com.torlator.awe.api.adapter.lowerthird;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;

import org.json.JSONObject;

public interface LowerThirdItemApiAdapter extends CheckedApiAdapter<JSONObject, BaseLowerThird> {

}
