/*
 * Maps a video detail request and an endpoint onto the HTTP request for that video.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.http.BRHttpRequest;

public interface VideoDetailMapper {
    public BRHttpRequest mapVideoRequest(Endpoint endpoint, VideoDetailRequest request);
}
