/*
 * Maps a search request and an endpoint onto the HTTP request that runs the search.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.data.request.SearchRequest;
import com.torlator.http.BRHttpRequest;

public interface SearchMapper {
    public BRHttpRequest mapSearchRequest(Endpoint endpoint, SearchRequest request);
}
