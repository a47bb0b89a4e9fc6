/*
 * Recognises action objects whose "type" is "play" and builds a PlayAction from the "assetID"
 * inside their "arguments" object.
 */
package com.torlator.awe.api.v5.adapter.gridtape.cta;

import com.torlator.awe.api.adapter.grid.cta.ActionApiAdapter;
import com.torlator.awe.data.entity.gridtape.cta.Action;
import com.torlator.awe.data.entity.gridtape.cta.PlayAction;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayActionApiAdapterV5 implements ActionApiAdapter {
    @Override
    public boolean hasKnowledgeOf(JSONObject json) {

        boolean hasKnowledge = false;

        try {
            // A missing "type" is caught and leaves the answer false, so the adapter declines the
            // object instead of throwing.
            hasKnowledge = json.getString("type").equals("play");
        } catch (JSONException e) {

        }

        return hasKnowledge;
    }

    @Override
    public Action fromJson(JSONObject json) throws JSONException {
        // Throws JSONException when "arguments" or its "assetID" is absent; hasKnowledgeOf does
        // not check either field.
        JSONObject jsonArguments = json.getJSONObject("arguments");
        return new PlayAction(
                jsonArguments.getString("assetID")
        );
    }

    @Override
    public Action fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
