/*
 * Builds the request for the MVPD list by joining root, version, brand and endpoint path with
 * slashes.
 */
package com.torlator.awe.api.v5.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.BaseMapper;
import com.torlator.awe.api.mapper.MvpdMapper;
import com.torlator.awe.data.request.MvpdRequest;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;

public class MvpdMapperV5 extends BaseMapper implements MvpdMapper {

    public MvpdMapperV5(String version, String brand, String device) {
        super(version, brand, device);
    }

    @Override
    public BRHttpRequest mapMvpdRequest(Endpoint mvpdEndpoint, MvpdRequest mvpdRequest) {
        BRHttpRequest httpRequest;

        String url = Joiner.on("/").join(mvpdEndpoint.getRoot(),
                getVersion(),
                getBrand(),
                mvpdEndpoint.getPath());

        // Only the URL is set: no query parameters and no cache lifetime are added, and the device
        // is not part of the path.
        httpRequest = new BRHttpRequest(url);

        return httpRequest;

    }
}
