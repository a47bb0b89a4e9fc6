/*
 * Maps a facet list request and an endpoint onto the HTTP request used to fetch facets.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.data.request.FacetListRequest;
import com.torlator.http.BRHttpRequest;

public interface FacetListMapper {
	public BRHttpRequest mapFacetListRequest(Endpoint endpoint, FacetListRequest request);
}
