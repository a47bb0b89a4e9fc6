/*
 * Maps a schedule request and an endpoint onto the HTTP request used to fetch it.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.data.request.ScheduleRequest;
import com.torlator.http.BRHttpRequest;

public interface ScheduleMapper {
    public BRHttpRequest mapScheduleRequest(Endpoint endpoint, ScheduleRequest request);
}
