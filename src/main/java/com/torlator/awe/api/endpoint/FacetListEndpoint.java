package com.torlator.awe.api.endpoint;

import com.torlator.awe.api.mapper.FacetListMapper;
import com.torlator.awe.data.request.FacetListRequest;
import com.torlator.http.BRHttpRequest;

/**
 * 
 * Class for building Facet list requests
 * 
 *
 */
public class FacetListEndpoint extends Endpoint {

    private FacetListMapper mMapper;

    /**
     * The base and endpoint URLs go to Endpoint. The facet request itself is built by the mapper.
     */
    public FacetListEndpoint(String baseUrl, String endpointUrl, FacetListMapper mapper) {
        super(baseUrl, endpointUrl);
        this.mMapper = mapper;
    }

    /**
     * Generates the HTTP request to retrieve the facet list
     * 
     * @param facetRequest
     * @return The HTTP request object for the facet list or null.
     */
    public BRHttpRequest getFacetHttpRequest(FacetListRequest facetRequest) {
        // This endpoint is passed to the mapper together with the request.
        return mMapper.mapFacetListRequest(this, facetRequest);
    }

}
