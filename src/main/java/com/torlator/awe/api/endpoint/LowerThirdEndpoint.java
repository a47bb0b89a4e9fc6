package com.torlator.awe.api.endpoint;

import com.torlator.awe.api.mapper.LowerThirdMapper;
import com.torlator.awe.data.request.LowerThirdRequest;
import com.torlator.http.BRHttpRequest;

/**
 * 
 * The mechanism to generate the endpoint HTTP request.
 * 
 * @see BRHttpRequest
 * 
 *
 */
public class LowerThirdEndpoint extends Endpoint {

    private LowerThirdMapper mMapper;

    /**
     * The base and endpoint URLs go to Endpoint. The lower third request is built by the mapper.
     */
    public LowerThirdEndpoint(String baseUrl, String endpointUrl, LowerThirdMapper mapper) {
        super(baseUrl, endpointUrl);
        this.mMapper = mapper;
    }

    /**
     * Generates the HTTP request to retrieve the lower third metadata.
     * 
     * @param lowerThirdRequest
     * @return The HTTP request object or null
     */
    public BRHttpRequest getLowerThirdsHttpRequest(LowerThirdRequest lowerThirdRequest) {
        // This endpoint is passed to the mapper together with the request.
        return mMapper.mapLowerThirdRequest(this, lowerThirdRequest);
    }

}
