/*
 * Parses a JSON array of facet objects into a list by handing each element to the injected
 * per-facet adapter. Elements that fail are logged and left out, so the list can be shorter than
 * the array or empty.
 */
package com.torlator.awe.api.v5.adapter.facet;

import com.torlator.awe.api.adapter.FacetApiAdapter;
import com.torlator.awe.api.adapter.FacetListApiAdapter;
import com.torlator.awe.data.entity.facet.Facet;
import com.torlator.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FacetListApiAdapterV5 implements FacetListApiAdapter {

    private static final Logger LOGGER = new Logger(FacetListApiAdapterV5.class);

    /**
     * Supplied by the caller; fromJson calls it once per array element, in order.
     */
    private FacetApiAdapter mFacetApiAdapter;

    public FacetListApiAdapterV5(FacetApiAdapter facetApiAdapter) {
        mFacetApiAdapter = facetApiAdapter;
    }

    @Override
    public List<Facet> fromJson(JSONArray json) throws JSONException {

        List<Facet> facets = new ArrayList<Facet>();

        for (int i = 0; i < json.length(); i++) {
            try {
                Facet facet = mFacetApiAdapter.fromJson(json.getJSONObject(i));
                facets.add(facet);
            } catch (JSONException e) {
                LOGGER.wThrowable(e, e.getMessage());
            }
        }

        return facets;
    }

    @Override
    public List<Facet> fromString(String jsonString) throws JSONException {
        // Only building the JSONArray can throw from here, since element errors are caught inside
        // fromJson.
        JSONArray json = new JSONArray(jsonString);
        return fromJson(json);
    }

}
