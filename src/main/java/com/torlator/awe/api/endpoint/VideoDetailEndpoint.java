package com.torlator.awe.api.endpoint;

import com.torlator.awe.api.mapper.VideoDetailMapper;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.http.BRHttpRequest;

/**
 * 
 * Class for building video details requests
 * 
 *
 */
public class VideoDetailEndpoint extends Endpoint {

    private VideoDetailMapper mMapper;

    /**
     * The base and endpoint URLs go to Endpoint. The video detail request is built by the mapper.
     */
    public VideoDetailEndpoint(String baseUrl, String endpointUrl, VideoDetailMapper mapper) {
        super(baseUrl, endpointUrl);
        this.mMapper = mapper;
    }

    /**
     * Generates the HTTP request to retrieve the video details
     * 
     * @param videoRequest
     * @return The HTTP request object for the video or null.
     */
    public BRHttpRequest getVideoHttpRequest(VideoDetailRequest videoRequest) {
        // This endpoint is passed to the mapper together with the request.
        return mMapper.mapVideoRequest(this, videoRequest);
    }

}
