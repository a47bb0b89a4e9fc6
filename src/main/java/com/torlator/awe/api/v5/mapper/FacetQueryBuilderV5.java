/*
 * Encodes facets into one string for a facets query parameter. Each key and value is URL-encoded
 * as UTF-8 and joined by "~", and facets are separated by "~~". Example: [(type, movie), (genre,
 * drama)] gives "type~movie~~genre~drama".
 */
package com.torlator.awe.api.v5.mapper;

import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.data.request.Facet;
import com.torlator.tools.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class FacetQueryBuilderV5 implements FacetQueryBuilder {

    private static final String TAG = FacetQueryBuilderV5.class.getSimpleName();

    @Override
    public String buildFacetsQuery(List<Facet> facets) {
        String query = "";

        // A null or empty list yields the empty string.
        if (facets != null && facets.size() != 0) {
            int facetCount = 0;
            for (Facet facet : facets) {
                try {
                    if (facetCount > 0) {
                        query += "~~";
                    }
                    // URLEncoder turns a space into "+" and encodes a literal "~" as "%7E", so
                    // tildes inside keys or values cannot be mistaken for separators.
                    query += URLEncoder.encode(facet.getKey(), "UTF-8") + "~" + URLEncoder.encode(facet.getValue(), "UTF-8");
                    facetCount++;
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not expected to
                    // run.
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }

        return query;
    }

}
