/*
 * Turns one facet JSON object into a Facet holding its path and a list of value and count pairs.
 * The "facet" array is positional: element 0 carries the path, element 1 the list of facets. The
 * last dot-separated segment of the path names the field read from each entry's "_id". Entries
 * that fail are logged and skipped, while a missing path or list throws.
 */
package com.torlator.awe.api.v5.adapter.facet;

import com.torlator.awe.api.adapter.FacetApiAdapter;
import com.torlator.awe.data.entity.facet.Facet;
import com.torlator.awe.data.entity.facet.FacetValue;
import com.torlator.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacetApiAdapterV5 implements FacetApiAdapter {

    private static final Logger LOGGER = new Logger(FacetApiAdapterV5.class);

    /**
     * Fixed positions inside the "facet" array; the array must have at least two objects or
     * getJSONObject throws.
     */
    private static final int FACET_PATH = 0;
    private static final int FACET_FACETS = 1;

    @Override
    public Facet fromJson(JSONObject json) throws JSONException {

        JSONArray facetValueArray = json.getJSONArray("facet");
        JSONObject facetPath = facetValueArray.getJSONObject(FACET_PATH);
        JSONObject facetFacets = facetValueArray.getJSONObject(FACET_FACETS);

        String key = facetPath.getString("path");
        String[] pathFields = key.split("\\.");
        // Example: path "a.b.genre" gives idName "genre", so each entry's "_id" must hold a
        // "genre" string; a path with no dot uses the whole path.
        String idName = pathFields[pathFields.length - 1];

        JSONArray facetFacetsArray = facetFacets.getJSONArray("facets");
        ArrayList<FacetValue> facetValues = new ArrayList<FacetValue>();
        for (int i = 0; i < facetFacetsArray.length(); i++) {
            try {
                JSONObject facetJson = facetFacetsArray.getJSONObject(i);
                JSONObject facetId = facetJson.getJSONObject("_id");
                FacetValue facetValue = new FacetValue(facetId.getString(idName),
                        facetJson.getLong("totalForGroup"));
                facetValues.add(facetValue);
            } catch (JSONException e) {
                LOGGER.wThrowable(e, e.getMessage());
            }
        }

        return new Facet(key, facetValues);
    }

    @Override
    public Facet fromString(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        return fromJson(json);
    }

}
