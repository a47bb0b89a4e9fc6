/*
 * Builds the request for a single container's details. The container ID becomes the last URL
 * segment after root, version, brand, path and device.
 */
package com.torlator.awe.api.v5.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.BaseMapper;
import com.torlator.awe.api.mapper.ContainerMapper;
import com.torlator.awe.data.request.ContainerDetailRequest;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;

public class ContainerMapperV5 extends BaseMapper implements ContainerMapper {

    public ContainerMapperV5(String version, String brand, String device) {
        super(version, brand, device);
    }

    @Override
    public BRHttpRequest mapContainerRequest(Endpoint endpoint, ContainerDetailRequest request) {
        BRHttpRequest httpRequest;

        // Returns null instead of throwing when either the request or the endpoint is missing, so
        // callers must check the result.
        if (request != null && endpoint != null) {
            httpRequest = new BRHttpRequest();

            // Example: root "r", version "v5", brand "b", path "container", device "phone" and ID
            // "42" give "r/v5/b/container/phone/42".
            String url = Joiner.on("/").join(endpoint.getRoot(), getVersion(), getBrand(), endpoint.getPath(), getDevice(), request.getContainerId());
            httpRequest.setUrl(url);

            httpRequest.setCacheLifetime(endpoint.getCacheLifetime());
        } else {
            httpRequest = null;
        }

        return httpRequest;
    }
}
