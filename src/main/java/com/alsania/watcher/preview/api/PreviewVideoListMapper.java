/*
 * Builds the HTTP request for a video list from an endpoint and a VideoListRequest. The URL joins
 * the endpoint root, the mapper's version and brand, the endpoint path and the device with
 * slashes. Optional filter, sort, season, facet and paging parameters are added only when present.
 * The endpoint's cache lifetime is copied onto the request.
 */
package com.alsania.watcher.preview.api;

import android.text.TextUtils;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.api.v5.mapper.VideoListMapperV5;
import com.torlator.awe.data.request.Paging;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

public class PreviewVideoListMapper extends VideoListMapperV5 {

    /**
     * This parameter is sent on every request built here, always with the value "false".
     */
    private static final String PARAM_REQUIRESAUTH = "requiresAuth";

    private static final String PARAM_FILTER_BY = "filterBy";
    private static final String PARAM_SORT_BY = "sortBy";
    private static final String PARAM_SEASON_NUMBER = "seasonNumber";
    private static final String PARAM_FACETS = "facets";
    private static final String PARAM_OFFSET = "offset";
    private static final String PARAM_LIMIT = "limit";

    private FacetQueryBuilder mFacetQueryBuilder;

    public PreviewVideoListMapper(String version, String brand, String device, FacetQueryBuilder facetQueryBuilder) {
        super(version, brand, device, facetQueryBuilder);
        mFacetQueryBuilder = facetQueryBuilder;
    }

    public BRHttpRequest buildHttpRequest(Endpoint endpoint, VideoListRequest videoListRequest) {
        // A null endpoint or request throws NullPointerException before anything is built.
        Preconditions.checkNotNull(endpoint);
        Preconditions.checkNotNull(videoListRequest);

        BRHttpRequest request = new BRHttpRequest();
        // For example, root "r", version "v5", brand "b", path "p" and device "d" give
        // "r/v5/b/p/d". Guava's Joiner throws NullPointerException if any part is null.
        String uri = Joiner.on("/").join(endpoint.getRoot(),
                getVersion(),
                getBrand(),
                endpoint.getPath(),
                getDevice());
        request.setUrl(uri);

        request.putQueryParameter(PARAM_REQUIRESAUTH, "false");

        // A null or empty list sends no filterBy; extra entries after the first are dropped.
        if (videoListRequest.getFilterBy() != null && videoListRequest.getFilterBy().size() > 0) {
            // Only the first filter by in the list is sent
            request.putQueryParameter(PARAM_FILTER_BY, videoListRequest.getFilterBy().get(0));
        }

        if (videoListRequest.getSortBy() != null && videoListRequest.getSortBy().size() > 0) {
            // Only the first sortBy in the list is sent
            request.putQueryParameter(PARAM_SORT_BY, videoListRequest.getSortBy().get(0));
        }

        // TextUtils.isEmpty treats both null and "" as absent, so neither adds seasonNumber.
        if (!TextUtils.isEmpty(videoListRequest.getSeasonNumber())) {
            request.putQueryParameter(PARAM_SEASON_NUMBER, videoListRequest.getSeasonNumber());
        }

        if (videoListRequest.getFacets() != null && videoListRequest.getFacets().size() > 0) {
            // All facets are serialized by the injected FacetQueryBuilder into one parameter
            // value.
            request.putQueryParameter(PARAM_FACETS, mFacetQueryBuilder.buildFacetsQuery(videoListRequest.getFacets()));
        }

        Paging paging = videoListRequest.getPaging();
        // Without paging, neither offset nor limit is sent; offset 20 with limit 10 sends "20" and
        // "10".
        if (paging != null) {

            request.putQueryParameter(PARAM_OFFSET, String.valueOf(paging.getOffset()));
            request.putQueryParameter(PARAM_LIMIT, String.valueOf(paging.getLimit()));
        }

        // The cache lifetime comes from the endpoint, not the request, so each endpoint keeps its
        // own caching.
        request.setCacheLifetime(endpoint.getCacheLifetime());

        return request;
    }
}
