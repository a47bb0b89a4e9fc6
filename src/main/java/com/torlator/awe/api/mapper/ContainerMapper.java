/*
 * Maps a container detail request and an endpoint onto the HTTP request that fetches it.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.data.request.ContainerDetailRequest;
import com.torlator.http.BRHttpRequest;

public interface ContainerMapper {
	public BRHttpRequest mapContainerRequest(Endpoint endpoint, ContainerDetailRequest request);
}
