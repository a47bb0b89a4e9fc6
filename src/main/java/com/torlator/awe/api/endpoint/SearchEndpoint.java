package com.torlator.awe.api.endpoint;

import com.torlator.awe.api.mapper.SearchMapper;
import com.torlator.awe.data.request.SearchRequest;
import com.torlator.http.BRHttpRequest;

/**
 * 
 * Class for building search requests
 * 
 *
 */
public class SearchEndpoint extends Endpoint {

    private SearchMapper mMapper;

    /**
     * The mapper only builds requests here. Paging is advanced on the request itself.
     */
    public SearchEndpoint(String baseUrl, String endpointUrl, SearchMapper mapper) {
        super(baseUrl, endpointUrl);
        this.mMapper = mapper;
    }

    /**
     * Generates the HTTP request to retrieve the search results.
     * 
     * @param searchRequest
     * @return The HTTP request object or null
     */
    public BRHttpRequest getSearchHttpRequest(SearchRequest searchRequest) {
        // This endpoint is passed to the mapper together with the request.
        return mMapper.mapSearchRequest(this, searchRequest);
    }

    /**
     * Increment the search request page.
     * 
     * @param searchRequest
     */
    public void incrementSearchRequestPage(SearchRequest searchRequest) {
        // Unlike the container and video list endpoints, the page moves forward on the request
        // directly, not through the mapper.
        searchRequest.increment();
    }

}
