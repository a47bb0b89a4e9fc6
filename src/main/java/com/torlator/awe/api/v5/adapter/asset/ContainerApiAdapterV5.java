/*
 * Sends container JSON to whichever adapter in the supplied set recognises it first, so one
 * adapter can parse every container type the set covers. hasKnowledgeOf and fromJson walk the set
 * in the same order, so the adapter that reports knowledge of the JSON is the one that parses it.
 */
package com.torlator.awe.api.v5.adapter.asset;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.adapter.asset.SetOfContainerApiAdapters;
import com.torlator.awe.data.entity.asset.BaseContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainerApiAdapterV5 implements ContainerApiAdapter<BaseContainer> {

    private SetOfContainerApiAdapters mContainerApiAdapters;

    public ContainerApiAdapterV5(SetOfContainerApiAdapters containerApiAdapters){
        mContainerApiAdapters = containerApiAdapters;
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {

        for (CheckedApiAdapter<JSONObject, ? extends BaseContainer> checkedApiAdapter : mContainerApiAdapters) {
            if (checkedApiAdapter.hasKnowledgeOf(json)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public BaseContainer fromJson(JSONObject json) throws JSONException {
        for (CheckedApiAdapter<JSONObject, ? extends BaseContainer> checkedApiAdapter : mContainerApiAdapters) {
            if (checkedApiAdapter.hasKnowledgeOf(json)) {
                // Only the first match parses. If several adapters recognise the same JSON, the
                // iteration order of the set decides which one is used.
                return checkedApiAdapter.fromJson(json);
            }
        }

        // Unrecognised JSON is reported as a JSONException, so callers handle it like any other
        // parse failure.
        throw new JSONException("Don't know how to parse: " + json);
    }

    @Override
    public BaseContainer fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

}
