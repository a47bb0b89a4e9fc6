package com.torlator.awe.api.endpoint;

import com.torlator.awe.api.mapper.ContainerListMapper;
import com.torlator.awe.data.request.ContainerListRequest;
import com.torlator.http.BRHttpRequest;

/**
 * 
 * The mechanism to generate the endpoint HTTP request.
 * 
 * @see BRHttpRequest
 * 
 *
 */
public class ContainerListEndpoint extends Endpoint {

    private ContainerListMapper mMapper;

    /**
     * The mapper both builds requests and advances their paging.
     */
    public ContainerListEndpoint(String baseUrl, String endpointUrl, ContainerListMapper mapper) {
        super(baseUrl, endpointUrl);
        this.mMapper = mapper;
    }

    /**
     * Generates the HTTP request to retrieve the containers.
     * 
     * @param containersRequest
     * @return The HTTP request object or null
     */
    public BRHttpRequest getContainersHttpRequest(ContainerListRequest containersRequest) {
        // This endpoint is passed to the mapper together with the request.
        return mMapper.mapContainersRequest(this, containersRequest);
    }

    /**
     * Increments the request page.
     * 
     * @param containerRequest
     */
    public void incrementRequestPage(ContainerListRequest containerRequest) {
        // Paging goes through the mapper, so the page is changed on the request object passed in.
        mMapper.incrementContainersRequestPage(containerRequest);
    }


}
