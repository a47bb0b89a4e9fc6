/*
 * Builds the HTTP request for a search call. The URL joins root, version, brand, endpoint path and
 * device. The search term, paging, facets and bucket tag are each added as query parameters only
 * when present. Facets are encoded by a private helper in the form "key~value~~key~value", with
 * each part URL-encoded as UTF-8.
 */
package com.torlator.awe.api.v5.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.BaseMapper;
import com.torlator.awe.api.mapper.SearchMapper;
import com.torlator.awe.data.request.Facet;
import com.torlator.awe.data.request.Paging;
import com.torlator.awe.data.request.SearchRequest;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchMapperV5 extends BaseMapper implements SearchMapper {

    public static final String PARAM_SEARCH_STRING = "searchString";
    public static final String PARAM_FACETS = "facets";
    public static final String PARAM_OFFSET = "offset";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_BUCKET = "bucket";

    public SearchMapperV5(String version, String brand, String device) {
        super(version, brand, device);
    }

    @Override
    public BRHttpRequest mapSearchRequest(Endpoint endpoint, SearchRequest searchRequest) {
        BRHttpRequest httpRequest = new BRHttpRequest();

        // Example: root "r", version "v5", brand "b", path "search" and device "tv" give
        // "r/v5/b/search/tv".
        String url = Joiner.on("/").join(endpoint.getRoot(), getVersion(), getBrand(), endpoint.getPath(), getDevice());
        httpRequest.setUrl(url);

        String searchString = searchRequest.getSearchTerm();
        // Only a null term is left out; an empty string is still sent as an empty searchString
        // value.
        if (searchString != null) {
            httpRequest.putQueryParameter(PARAM_SEARCH_STRING, searchString);
        }

        Paging paging = searchRequest.getPaging();
        // Unlike the container list mapper, there is no enabled flag: paging is sent whenever a
        // Paging object exists.
        if (paging != null) {
            httpRequest.putQueryParameter(PARAM_OFFSET, String.valueOf(paging.getOffset()));
            httpRequest.putQueryParameter(PARAM_LIMIT, String.valueOf(paging.getLimit()));
        }

        if (searchRequest.getFacets() != null && searchRequest.getFacets().size() > 0) {
            httpRequest.putQueryParameter(PARAM_FACETS, buildFacetsQuery(searchRequest.getFacets()));
        }

        // Both null and empty bucket tags are left out.
        if (searchRequest.getBucketTag() != null && !searchRequest.getBucketTag().isEmpty()) {
            httpRequest.putQueryParameter(PARAM_BUCKET, searchRequest.getBucketTag());
        }

        httpRequest.setCacheLifetime(endpoint.getCacheLifetime());

        return httpRequest;
    }

    /**
     * Encodes facets the same way as FacetQueryBuilderV5; example: [(genre, comedy)] gives
     * "genre~comedy", and a null or empty list gives "".
     */
    private String buildFacetsQuery(List<Facet> facets) {
        String query = "";

        if (facets != null && facets.size() != 0) {
            int facetCount = 0;
            for (Facet facet : facets) {
                try {
                    if (facetCount > 0) {
                        query += "~~";
                    }
                    query += URLEncoder.encode(facet.getKey(), "UTF-8") + "~" + URLEncoder.encode(facet.getValue(), "UTF-8");
                    facetCount++;
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not expected to
                    // run.
                    e.printStackTrace();
                }
            }
        }

        return query;
    }
}
