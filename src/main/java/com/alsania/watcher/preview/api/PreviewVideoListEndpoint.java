/*
 * Sends video-list request building to a PreviewVideoListMapper instead of the inherited path. It
 * passes itself so the mapper can read root, path and cache lifetime.
 */
package com.alsania.watcher.preview.api;

import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.http.BRHttpRequest;

public class PreviewVideoListEndpoint extends VideoListEndpoint {

    /**
     * This is the same mapper handed to super, kept under its own type so buildHttpRequest can be
     * called on it.
     */
    private PreviewVideoListMapper mMapper;

    public PreviewVideoListEndpoint(String root, String sectionPath, PreviewVideoListMapper mapper) {
        super(root, sectionPath, mapper);
        mMapper = mapper;
    }

    @Override
    public BRHttpRequest getVideosHttpRequest(VideoListRequest request) {
        return mMapper.buildHttpRequest(this, request);
    }
}
