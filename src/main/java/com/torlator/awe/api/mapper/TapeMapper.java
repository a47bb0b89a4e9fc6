/*
 * Maps a TapeRequest and an endpoint onto the HTTP request that fetches it.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.data.request.TapeRequest;
import com.torlator.http.BRHttpRequest;

public interface TapeMapper {
    public BRHttpRequest mapTapeRequest(Endpoint endpoint, TapeRequest request);
}
