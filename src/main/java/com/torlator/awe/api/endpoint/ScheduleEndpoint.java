package com.torlator.awe.api.endpoint;

import com.torlator.awe.api.mapper.ScheduleMapper;
import com.torlator.awe.data.request.ScheduleRequest;
import com.torlator.http.BRHttpRequest;

/**
 * 
 * Class for building schedule requests
 * 
 *
 */
public class ScheduleEndpoint extends Endpoint {

    private ScheduleMapper mMapper;

    /**
     * The base and endpoint URLs go to Endpoint. The schedule request is built by the mapper.
     */
    public ScheduleEndpoint(String baseUrl, String endpointUrl, ScheduleMapper mapper) {
        super(baseUrl, endpointUrl);
        this.mMapper = mapper;
    }

    /**
     * Generates the HTTP request to retrieve the program schedule.
     * 
     * @param scheduleRequest
     * @return The HTTP request object or null
     */
    public BRHttpRequest getScheduleHttpRequest(ScheduleRequest scheduleRequest) {
        // This endpoint is passed to the mapper together with the request.
        return mMapper.mapScheduleRequest(this, scheduleRequest);
    }

}
