package com.torlator.awe.api.endpoint;

import com.torlator.awe.api.mapper.VideoListMapper;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.http.BRHttpRequest;

/**
 * 
 * Class for building video list requests
 * 
 *
 */
public class VideoListEndpoint extends Endpoint {

    private VideoListMapper mMapper;

    /**
     * The mapper both builds video list requests and advances their paging.
     */
    public VideoListEndpoint(String baseUrl, String endpointUrl, VideoListMapper mapper) {
        super(baseUrl, endpointUrl);
        this.mMapper = mapper;
    }

    /**
     * Generates the HTTP request to retrieve the videos.
     * 
     * @param videosRequest
     * @return The HTTP request object or null
     */
    public BRHttpRequest getVideosHttpRequest(VideoListRequest videosRequest) {
        // Goes through the mapper's videos-of-container mapping, so the request lists videos
        // within one container.
        return mMapper.mapVideosOfContainerRequest(this, videosRequest);
    }

   /**
    * Increments the request page.
    * 
    * @param videosRequest
    */
    public void incrementRequestPage(VideoListRequest videosRequest) {
        // Paging goes through the mapper, which changes the page on the request object passed in.
        mMapper.incrementRequestPage(videosRequest);
    }
}
