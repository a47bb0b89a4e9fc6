/*
 * Maps a LowerThirdRequest and an endpoint onto the HTTP request that fetches it.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.data.request.LowerThirdRequest;
import com.torlator.http.BRHttpRequest;

public interface LowerThirdMapper {
    public BRHttpRequest mapLowerThirdRequest(Endpoint endpoint, LowerThirdRequest request);
}
