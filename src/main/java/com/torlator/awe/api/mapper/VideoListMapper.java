/*
 * Builds the HTTP request for a page of videos in a container, and moves a video list request on
 * to its next page.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.http.BRHttpRequest;

public interface VideoListMapper {
    public BRHttpRequest mapVideosOfContainerRequest(Endpoint endpoint, VideoListRequest request);
    void incrementRequestPage(VideoListRequest request);
}
