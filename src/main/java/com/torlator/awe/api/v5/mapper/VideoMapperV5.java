/*
 * Builds the HTTP request for one video's details in the v5 CMS API. It appends the requested
 * video id to the endpoint root, version, brand, endpoint path and device, and copies the
 * endpoint's cache lifetime onto the request.
 */
package com.torlator.awe.api.v5.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.BaseMapper;
import com.torlator.awe.api.mapper.VideoDetailMapper;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;

/**
 * Class that maps a Video for the CMS v5 data
 */
public class VideoMapperV5 extends BaseMapper implements VideoDetailMapper
{
    /**
     * Constructor, sets all the value requested.
     * @param version the version
     * @param brand the brand
     * @param device the device
     */
    public VideoMapperV5(String version, String brand, String device)
    {
        super(version, brand, device);
    }
    
    @Override
    public BRHttpRequest mapVideoRequest(Endpoint endpoint, VideoDetailRequest videoRequest)
    {
        BRHttpRequest request = null;
        // If either argument is null, the method returns null, so callers must check for it.
        if(videoRequest != null && endpoint != null)
        {
            request = new BRHttpRequest();
            
            // For example, root "r", version "v5", brand "b", path "p", device "d" and video id
            // "42" join to "r/v5/b/p/d/42".
            String strUrl = Joiner.on("/").join(endpoint.getRoot(),
                                                this.getVersion(),
                                                this.getBrand(),
                                                endpoint.getPath(),
                                                this.getDevice(),
                                                videoRequest.getVideoId());
            
            request.setUrl(strUrl);

            request.setCacheLifetime(endpoint.getCacheLifetime());
        }
        
        return request;
    }
  
}
