/*
 * Turns a JSON object with a required "primary" action and an optional "secondary" array into an
 * Actions value. The primary object goes through parseAction, which tries each injected action
 * adapter in list order and uses the first one whose hasKnowledgeOf accepts it. Each secondary
 * entry goes through parseCallToAction, which hands it to the injected call-to-action adapter.
 * Both helpers wrap their result or error in a Maybe, and fromJson sets the policy: a failed
 * primary throws, while a failed secondary is logged and dropped.
 */
package com.torlator.awe.api.v5.adapter.gridtape.cta;

import com.torlator.awe.api.adapter.grid.cta.ActionApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ActionsApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.CallToActionApiAdapter;
import com.torlator.awe.api.adapter.grid.cta.ListOfActionApiAdapters;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.gridtape.cta.Action;
import com.torlator.awe.data.entity.gridtape.cta.Actions;
import com.torlator.awe.data.entity.gridtape.cta.CallToAction;
import com.torlator.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionsApiAdpterV5 implements ActionsApiAdapter {

    private static final Logger LOGGER = new Logger(ActionsApiAdpterV5.class.getSimpleName());

    /**
     * Ordered adapters consulted for the primary action; the first match wins, so list order
     * matters when several adapters accept the same object.
     */
    private ListOfActionApiAdapters mActionApiAdapters;
    private CallToActionApiAdapter mCallToActionApiAdapter;

    public ActionsApiAdpterV5(ListOfActionApiAdapters actionApiAdapters, CallToActionApiAdapter callToActionApiAdapter) {
        mActionApiAdapters = actionApiAdapters;
        mCallToActionApiAdapter = callToActionApiAdapter;
    }

    @Override
    public Actions fromJson(JSONObject json) throws JSONException {

        //we're going to call something a failure if the primary action cannot be parsed

        JSONObject jsonPrimary = json.getJSONObject("primary");
        Maybe<Action, String> maybePrimaryAction = parseAction(jsonPrimary);

        // A primary that no adapter claims, or whose adapter throws, aborts the whole parse with
        // the Maybe's error message.
        if (!maybePrimaryAction.isPresent()) {
            throw new JSONException(maybePrimaryAction.getError());
        }

        // optJSONArray gives null when "secondary" is absent or not an array, so the loop is
        // skipped and the result holds an empty list.
        JSONArray jsonCallToActions = json.optJSONArray("secondary");
        List<CallToAction> callToActions = new ArrayList<>();

        if (jsonCallToActions != null) {
            for (int i=0; i< jsonCallToActions.length(); i++) {
                // A non-object element makes getJSONObject throw here, outside the Maybe handling,
                // so that exception escapes fromJson instead of being logged.
                JSONObject jsonCallToAction = jsonCallToActions.getJSONObject(i);
                Maybe<CallToAction, String> maybeCallToAction = parseCallToAction(jsonCallToAction);

                if (maybeCallToAction.isPresent()) {
                    callToActions.add(maybeCallToAction.getObject());
                } else {
                    // Bad entries are only warned about. For example, three secondaries with one
                    // invalid give a list of two, kept in input order.
                    LOGGER.w(maybeCallToAction.getError());
                }
            }
        }

        return new Actions(maybePrimaryAction.getObject(), callToActions);
    }

    @Override
    public Actions fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

    /*
        parses an action of unknown type
     */
    protected Maybe<Action, String> parseAction(JSONObject jsonPrimary) {
        // Starts as the no-adapter error and stays that way when no adapter's hasKnowledgeOf
        // returns true.
        Maybe<Action, String> maybeAction = Maybe.error("No apiAdapter available to parse: " + jsonPrimary.toString());

        try {
            for (ActionApiAdapter actionApiAdapter : mActionApiAdapters) {
                if (actionApiAdapter.hasKnowledgeOf(jsonPrimary)) {
                    maybeAction = Maybe.object(actionApiAdapter.fromJson(jsonPrimary));
                    break;
                }
            }
        } catch (JSONException e) {
            // An adapter that claims the object but fails to build it produces an error result
            // instead of an exception.
            maybeAction = Maybe.error(e.getMessage());
        }

        return maybeAction;
    }

    protected Maybe<CallToAction, String> parseCallToAction(JSONObject jsonCallToAction) {
        // This default is never returned, because the try either stores the adapter's result or
        // the caught exception's message.
        Maybe<CallToAction, String> maybeAction = Maybe.error("No apiAdapter available to parse: " + jsonCallToAction.toString());

        try {
            maybeAction = Maybe.object(mCallToActionApiAdapter.fromJson(jsonCallToAction));
        } catch (JSONException e) {
            maybeAction = Maybe.error(e.getMessage());
        }

        return maybeAction;
    }
}
