/*
 * Ordered list of checked JSONObject adapters. The wildcard lets adapters for different
 * BaseLowerThird subtypes sit together in one list.
 */
package com.torlator.awe.api.adapter.lowerthird;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.data.entity.lowerthird.BaseLowerThird;

import java.util.ArrayList;

import org.json.JSONObject;

public class LowerThirdApiAdaptersList extends ArrayList<CheckedApiAdapter<JSONObject,? extends BaseLowerThird>> {

    private static final long serialVersionUID = 7456775471063162606L;
    
}
