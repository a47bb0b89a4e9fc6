/*
 * Builds a CallToAction from a JSON object holding a "title" string and an "action" object, using
 * the first adapter in the injected list whose hasKnowledgeOf accepts the action.
 */
package com.torlator.awe.api.v5.adapter.gridtape.cta;

import com.torlator.awe.api.adapter.grid.cta.ActionApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.CallToActionApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ListOfActionApiAdapters;
import com.torlator.awe.data.entity.gridtape.cta.Action;
import com.torlator.awe.data.entity.gridtape.cta.CallToAction;

import org.json.JSONException;
import org.json.JSONObject;

public class CallToActionApiAdapterV5 implements CallToActionApiAdapter {

    private ListOfActionApiAdapters mActionApiAdapters;

    public CallToActionApiAdapterV5(ListOfActionApiAdapters actionApiAdapters) {
        mActionApiAdapters = actionApiAdapters;
    }

    @Override
    public CallToAction fromJson(JSONObject json) throws JSONException {

        // A missing "title" or "action" throws JSONException, which ActionsApiAdpterV5 turns into
        // a logged skip.
        String title = json.getString("title");
        // Stays null when no adapter claims the action, so the CallToAction is built with a null
        // action rather than failing.
        Action action = null;

        JSONObject jsonAction = json.getJSONObject("action");

        for (ActionApiAdapter actionApiAdapter : mActionApiAdapters) {
            if (actionApiAdapter.hasKnowledgeOf(jsonAction)) {
                action = actionApiAdapter.fromJson(jsonAction);
                break;
            }
        }

        return new CallToAction(title, action);

    }

    @Override
    public CallToAction fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
