/*
 * Builds the HTTP request for a page of containers from an endpoint and a list request, and moves
 * that request on to its next page.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.data.request.ContainerListRequest;
import com.torlator.http.BRHttpRequest;

public interface ContainerListMapper {
	public BRHttpRequest mapContainersRequest(Endpoint endpoint, ContainerListRequest request);
    void incrementContainersRequestPage(ContainerListRequest request);
}
