/*
 * Builds the request for the facet list by joining root, version, brand and endpoint path with
 * slashes. There is no device segment and no query parameters.
 */
package com.torlator.awe.api.v5.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.BaseMapper;
import com.torlator.awe.api.mapper.FacetListMapper;
import com.torlator.awe.data.request.FacetListRequest;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;

public class FacetListMapperV5 extends BaseMapper implements FacetListMapper {

    public FacetListMapperV5(String version, String brand, String device) {
        super(version, brand, device);
    }

    @Override
    public BRHttpRequest mapFacetListRequest(Endpoint facetListEndpoint, FacetListRequest facetRequest) {
        BRHttpRequest httpRequest;

        String url = Joiner.on("/").join(facetListEndpoint.getRoot(),
                getVersion(),
                getBrand(),
                facetListEndpoint.getPath());

        // Only the URL is set; unlike the container mappers, no cache lifetime is taken from the
        // endpoint.
        httpRequest = new BRHttpRequest(url);

        return httpRequest;

    }
}
