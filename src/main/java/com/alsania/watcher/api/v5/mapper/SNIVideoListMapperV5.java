/*
 * Extends the base V5 video-list mapper so that requests for a container's videos can carry a
 * requiresAuth query parameter. The parent builds the whole HTTP request first, and this override
 * then only adds to it, and only when the incoming request is an SNIVideoListRequest.
 */
package com.alsania.watcher.api.v5.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.api.v5.mapper.VideoListMapperV5;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.http.BRHttpRequest;
import com.alsania.watcher.data.request.SNIVideoListRequest;

public class SNIVideoListMapperV5 extends VideoListMapperV5 {

    private static final String PARAM_REQUIRESAUTH = "requiresAuth";
    private static final String PARAM_EXCLUDEEMPTYSEASONS = "excludeEmptySeasons";

    public SNIVideoListMapperV5(String baseUrl, String brand, String device, FacetQueryBuilder queryBuilder) {
        super(baseUrl, brand, device, queryBuilder);
    }

    @Override
    public BRHttpRequest mapVideosOfContainerRequest(Endpoint endpoint, VideoListRequest video) {
        // The parent's request is kept as is, so every parameter it sets stays in place.
        BRHttpRequest httpRequest = super.mapVideosOfContainerRequest(endpoint, video);

        // add in requiresAuth param if SNIVideoListRequest
        if (video instanceof SNIVideoListRequest) {
            int requiresAuth = ((SNIVideoListRequest)video).getRequiresAuth();
            // Only TRUE and FALSE add the parameter; DISABLED and any unrecognised value leave the
            // request unchanged.
            switch (requiresAuth) {
                case SNIVideoListRequest.REQUIRES_AUTH_DISABLED:
                    break;
                case SNIVideoListRequest.REQUIRES_AUTH_FALSE:
                    httpRequest.putQueryParameter(PARAM_REQUIRESAUTH, "false");
                    break;
                case SNIVideoListRequest.REQUIRES_AUTH_TRUE:
                    httpRequest.putQueryParameter(PARAM_REQUIRESAUTH, "true");
                    break;
                default:
                    break;
            }
        }
        return httpRequest;
    }
}
