package com.torlator.awe.api.endpoint;

import com.torlator.awe.api.mapper.ContainerMapper;
import com.torlator.awe.data.request.ContainerDetailRequest;
import com.torlator.http.BRHttpRequest;

/**
 * 
 * Class for building containers details requests
 * 
 *
 */
public class ContainerDetailEndpoint extends Endpoint {

    private ContainerMapper mMapper;

    /**
     * The base and endpoint URLs go to Endpoint. Building the request is left wholly to the
     * mapper.
     */
    public ContainerDetailEndpoint(String baseUrl, String endpointUrl, ContainerMapper mapper) {
        super(baseUrl, endpointUrl);
        this.mMapper = mapper;
    }

    /**
     * Generates the HTTP request to retireve the container details
     * 
     * @param containerRequest
     * @return The HTTP request object for the container or null.
     */
    public BRHttpRequest getContainerHttpRequest(ContainerDetailRequest containerRequest) {
        // This endpoint is passed to the mapper together with the request.
        return mMapper.mapContainerRequest(this, containerRequest);
    }

}
