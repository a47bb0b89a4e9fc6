/*
 * Plain ApiAdapter contract fixed to the JSONObject and CallToAction type arguments.
 */
package com.torlator.awe.api.adapter.grid.cta;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.gridtape.cta.CallToAction;

import org.json.JSONObject;

public interface CallToActionApiAdapter extends ApiAdapter<JSONObject, CallToAction> {

}
