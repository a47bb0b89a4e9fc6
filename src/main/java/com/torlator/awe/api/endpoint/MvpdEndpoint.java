package com.torlator.awe.api.endpoint;

import com.torlator.awe.api.mapper.MvpdMapper;
import com.torlator.awe.data.entity.config.EndpointPath;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.request.MvpdRequest;
import com.torlator.http.BRHttpRequest;

/**
 * Endpoint for making MVPD requests
 * 
 * 
 */
public class MvpdEndpoint extends Endpoint {

    private MvpdMapper mMapper;

    /**
     * feedConfig must have an entry for EndpointPath.MVPD whose object is a String. Otherwise the
     * lookup or the cast throws during construction.
     */
    public MvpdEndpoint(FeedConfig feedConfig, MvpdMapper mapper) {
        super(feedConfig.getBaseEndpointUrl(),
                feedConfig.getEndpointPaths().get(EndpointPath.MVPD).getObject());
        this.mMapper = mapper;
    }

    /**
     * Generates the HTTP request to retrieve the MVPDs.
     * 
     * @param mvpdRequest
     * @return The HTTP request object or null
     */
    public BRHttpRequest getMvpdHttpRequest(MvpdRequest mvpdRequest) {
        // This endpoint is passed to the mapper together with the request.
        return mMapper.mapMvpdRequest(this, mvpdRequest);
    }

}
