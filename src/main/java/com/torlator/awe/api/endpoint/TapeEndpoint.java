package com.torlator.awe.api.endpoint;

import com.torlator.awe.api.mapper.TapeMapper;
import com.torlator.awe.data.request.TapeRequest;
import com.torlator.http.BRHttpRequest;

/**
 * 
 * Class that builds the tape HTTP request.
 * 
 * @see TapeRequest
 * 
 *
 */
public class TapeEndpoint extends Endpoint {

    private TapeMapper mMapper;

    /**
     * The base and endpoint URLs go to Endpoint. The tape request is built by the mapper.
     */
    public TapeEndpoint(String baseUrl, String endpointUrl, TapeMapper mapper) {
        super(baseUrl, endpointUrl);
        this.mMapper = mapper;
    }

    /**
     * Generates the HTTP request to retrieve the tapes.
     * 
     * @param tapeRequest
     * @return The HTTP request object or null
     */
    public BRHttpRequest getTapeHttpRequest(TapeRequest tapeRequest) {
        // This endpoint is passed to the mapper together with the request.
        return mMapper.mapTapeRequest(this, tapeRequest);
    }
}
