package com.torlator.awe.api.v5.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.BaseMapper;
import com.torlator.awe.api.mapper.TapeMapper;
import com.torlator.awe.data.request.TapeRequest;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;

/**
 * Class that maps tape request data for the CMS v5 API
 */
public class TapeMapperV5 extends BaseMapper implements TapeMapper
{
	/**
	 * Constructor
	 * @param version the api version string
	 * @param brand the brand string
	 * @param device the device string
	 */
	public TapeMapperV5(String version, String brand, String device)
	{
	    super(version, brand, device);
	}
	
	/**
	 * Map the tape request with formatting information into the tape http request. 
	 * @param endpoint the endpoint to map
	 * @param tapeRequest used for additional filtering.
	 * @return mapped request
	 */
	@Override
	public BRHttpRequest mapTapeRequest(Endpoint endpoint, TapeRequest tapeRequest)
	{
        BRHttpRequest request = null;
        
        // A null endpoint yields a null request, so callers must check the result.
        if(endpoint != null)
        {
            request = new BRHttpRequest();
            
            // Joiner throws NullPointerException if any part is null. Root "r", version "v5",
            // brand "b", path "tapes" and device "phone" give "r/v5/b/tapes/phone".
            String strUrl = Joiner.on("/").join(endpoint.getRoot(),
                                                this.getVersion(),
                                                this.getBrand(),
                                                endpoint.getPath(),
                                                this.getDevice());
            
            request.setUrl(strUrl);

            // The cache lifetime comes from the endpoint, not from the request.
            request.setCacheLifetime(endpoint.getCacheLifetime());
        }
        
        return request;
	}
}
