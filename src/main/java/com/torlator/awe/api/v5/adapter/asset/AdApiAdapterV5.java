/*
 * Parses ad assets from JSON. An object is recognised as an ad by its "type" field, and its asset
 * ID and expiration date are read directly. Its nested "adParameters" object goes to the first of
 * the supplied parameter adapters that recognises it. The ad is still built when the parameters
 * are absent, unreadable or recognised by no adapter.
 */
package com.torlator.awe.api.v5.adapter.asset;

import com.torlator.awe.api.adapter.asset.AdApiAdapter;
import com.torlator.awe.data.entity.asset.Ad;
import com.torlator.awe.data.entity.asset.ad.AdParameters;
import com.torlator.awe.data.entity.builder.AdBuilder;
import com.torlator.tools.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdApiAdapterV5 implements AdApiAdapter {
    private static final String TAG = AdApiAdapterV5.class.getSimpleName();

    /**
     * Holds its own copy of the given list, so later changes to the caller's list do not affect
     * which adapters are tried; they are tried in the order given.
     */
    private List<AdParametersApiAdapter> mAdParametersApiAdapters = new ArrayList<AdParametersApiAdapter>();

    public AdApiAdapterV5(List<AdParametersApiAdapter> adParametersApiAdapters) {
        mAdParametersApiAdapters.addAll(adParametersApiAdapters);
    }

    @Override
    public boolean hasKnowledgeOf(JSONObject json) {
        boolean hasKnowledge;

        try {
            // A missing "type" field counts as not an ad rather than as an error.
            hasKnowledge = json.getString("type").equals("ad");
        } catch (JSONException e) {
            hasKnowledge = false;
        }

        return hasKnowledge;
    }

    @Override
    public Ad fromJson(JSONObject json) throws JSONException {
        AdBuilder adBuilder = new AdBuilder();
        // A missing "assetID" or "expirationDate" makes fromJson throw; only the parameters are
        // optional.
        adBuilder.setAssetID(json.getString("assetID"));
        adBuilder.setExpirationDate(json.getLong("expirationDate"));

        try {
            JSONObject jsonAdParameters = json.getJSONObject("adParameters");
            // The first adapter that knows the parameters parses them
            for (AdParametersApiAdapter adParametersApiAdapter : mAdParametersApiAdapters) {
                if (adParametersApiAdapter.hasKnowledgeOf(jsonAdParameters)) {
                    AdParameters adParameters = adParametersApiAdapter.fromJson(jsonAdParameters);
                    adBuilder.setAdParameters(adParameters);
                    break;
                }
            }
        } catch (JSONException e) {
            // A missing or unparsable parameters object is only logged, so one bad block does not
            // drop the whole ad.
            Log.w(TAG, e.getMessage(), e);
        }

        // If no adapter matched, or the parameters failed to parse, the ad is built without
        // parameters.
        return adBuilder.build();
    }

    @Override
    public Ad fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
