/*
 * Maps an MvpdRequest and an endpoint onto the HTTP request that fetches its data.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.data.request.MvpdRequest;
import com.torlator.http.BRHttpRequest;

public interface MvpdMapper {
    public BRHttpRequest mapMvpdRequest(Endpoint endpoint, MvpdRequest request);
}
