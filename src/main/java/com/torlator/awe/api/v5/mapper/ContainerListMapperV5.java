/*
 * Builds the HTTP request for a container list call and advances its paging. The URL joins
 * endpoint root, API version, brand, endpoint path and device with slashes. Filter, sort, season
 * number, facets and paging are added as query parameters only when they are set.
 * incrementContainersRequestPage mutates the request's Paging in place, so the next
 * mapContainersRequest call fetches the following page.
 */
package com.torlator.awe.api.v5.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.BaseMapper;
import com.torlator.awe.api.mapper.ContainerListMapper;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.data.request.ContainerListRequest;
import com.torlator.awe.data.request.Paging;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;

public class ContainerListMapperV5 extends BaseMapper implements ContainerListMapper {

    private static final String TAG = ContainerListMapperV5.class.getSimpleName();

    private static final String PARAM_FILTER_BY = "filterBy";
    private static final String PARAM_SEASON_NUMBER = "seasonNumber";
    private static final String PARAM_SORT_BY = "sortBy";
    private static final String PARAM_FACETS = "facets";
    private static final String PARAM_OFFSET = "offset";
    private static final String PARAM_LIMIT = "limit";

    /**
     * Encodes the request's facet list into the single value of the facets parameter.
     */
    private FacetQueryBuilder mFacetQueryBuilder;

    public ContainerListMapperV5(String version, String brand, String device, FacetQueryBuilder facetQueryBuilder) {
        super(version, brand, device);
        mFacetQueryBuilder = facetQueryBuilder;
    }

    @Override
    public BRHttpRequest mapContainersRequest(Endpoint endpoint, ContainerListRequest request) {
        BRHttpRequest httpRequest = new BRHttpRequest();

        // Example: root "r", version "v5", brand "b", path "containers" and device "phone" give
        // "r/v5/b/containers/phone"; Guava's Joiner throws NullPointerException if any part is
        // null.
        String url = Joiner.on("/").join(endpoint.getRoot(), getVersion(), getBrand(), endpoint.getPath(), getDevice());
        httpRequest.setUrl(url);

        // Only the first filter value is sent, and likewise only the first sort value below;
        // further list entries are ignored.
        if (request.getFilterBy() != null && request.getFilterBy().size() > 0) {
            httpRequest.putQueryParameter(PARAM_FILTER_BY, request.getFilterBy().get(0));
        }

        if (request.getSortBy() != null && request.getSortBy().size() > 0) {
            httpRequest.putQueryParameter(PARAM_SORT_BY, request.getSortBy().get(0));
        }

        // A season number of zero or less counts as unset and is left out.
        if (request.getSeasonNumber() > 0) {
            httpRequest.putQueryParameter(PARAM_SEASON_NUMBER, String.valueOf(request.getSeasonNumber()));
        }

        if (request.getFacets() != null && request.getFacets().size() > 0) {
            httpRequest.putQueryParameter(PARAM_FACETS, mFacetQueryBuilder.buildFacetsQuery(request.getFacets()));
        }

        // Paging is read only when enabled, and getPaging must then return a non-null Paging, or
        // the dereference below throws.
        if (request.isPagingEnabled()) {
            Paging paging = request.getPaging();
            httpRequest.putQueryParameter(PARAM_OFFSET, String.valueOf(paging.getOffset()));
            httpRequest.putQueryParameter(PARAM_LIMIT, String.valueOf(paging.getLimit()));
        }

        // The endpoint's cache lifetime is applied to every request this mapper builds.
        httpRequest.setCacheLifetime(endpoint.getCacheLifetime());

        return httpRequest;
    }

    @Override
    public void incrementContainersRequestPage(ContainerListRequest request) {
        if (request.isPagingEnabled()) {
            Paging paging = request.getPaging();
            // Example: offset 20 with limit 10 becomes offset 30; the limit stays the same, and
            // nothing changes when paging is disabled.
            paging.setOffset(paging.getOffset() + paging.getLimit());
        }
    }
}
