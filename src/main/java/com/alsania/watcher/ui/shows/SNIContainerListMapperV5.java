/*
 * Adds one query parameter to the container-list request mapping. After the base class builds the
 * HTTP request, requests of the SNIContainerListRequest type get excludeEmptySeasons set to the
 * text form of their flag. All other requests pass through unchanged.
 */
package com.alsania.watcher.ui.shows;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.api.v5.mapper.ContainerListMapperV5;
import com.torlator.awe.data.request.ContainerListRequest;
import com.torlator.http.BRHttpRequest;

public class SNIContainerListMapperV5 extends ContainerListMapperV5 {

    private static final String PARAM_EXCLUDE_EMPTY_SEASONS = "excludeEmptySeasons";

    public SNIContainerListMapperV5(String apiVersion, String brand, String device, FacetQueryBuilder facetQueryBuilder) {
        super(apiVersion, brand, device, facetQueryBuilder);
    }

    @Override
    public BRHttpRequest mapContainersRequest(Endpoint endpoint, ContainerListRequest containersRequest) {
        BRHttpRequest httpRequest = super.mapContainersRequest(endpoint, containersRequest);

        // Boolean.toString gives "true" or "false"; with SNIContainerListRequest as shown, the
        // value is always "true".
        if (containersRequest instanceof SNIContainerListRequest) {
            httpRequest.putQueryParameter(PARAM_EXCLUDE_EMPTY_SEASONS, Boolean.toString(((SNIContainerListRequest)containersRequest).excludeEmptySeasons()));
        }

        return httpRequest;
    }
}
