/*
 * Builds the HTTP request that lists the videos of one container for the v5 CMS API, and moves a
 * request's paging forward. The URL path is made from the endpoint plus the version, brand and
 * device given to the constructor, with the container id last. Optional filter, sort, season,
 * facet and paging values from the request become query parameters, and the injected facet query
 * builder turns the facets into one value. To fetch page after page, a caller maps the request,
 * calls incrementRequestPage on the same request, then maps it again.
 */
package com.torlator.awe.api.v5.mapper;

import android.text.TextUtils;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.BaseMapper;
import com.torlator.awe.api.mapper.FacetQueryBuilder;
import com.torlator.awe.api.mapper.VideoListMapper;
import com.torlator.awe.data.request.Paging;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;

/**
 * Class that maps Video List request for the CMS v5 data
 */
public class VideoListMapperV5 extends BaseMapper implements VideoListMapper
{
    private static final String PARAM_FILTER_BY = "filterBy";
    private static final String PARAM_LIMIT = "limit";
    private static final String PARAM_OFFSET = "offset";
    private static final String PARAM_SEASON_NUMBER = "seasonNumber";
    private static final String PARAM_FACETS = "facets";
    private static final String PARAM_SORT_BY = "sortBy";
	/**
	 * Turns the request's facet list into the single value sent under the facets parameter; it is
	 * used only when the request has at least one facet.
	 */
	private FacetQueryBuilder mFacetQueryBuilder;
	
	/**
	 * Constructor, default values for params.
	 * @param version the api version
	 * @param brand the brand
	 * @param device the device string
	 * @param facetQueryBuilder the facet query builder instance
	 */
	public VideoListMapperV5(String version, String brand, String device, FacetQueryBuilder facetQueryBuilder)
	{
		super(version, brand, device);
		mFacetQueryBuilder = facetQueryBuilder;
	}

	@Override
	public BRHttpRequest mapVideosOfContainerRequest(Endpoint endpoint, VideoListRequest videoListRequest)
	{
	    BRHttpRequest request = null;
	    
		// A null request, or a null or empty container id list, yields a null result instead of a
		// partial request, so callers must check for null.
		if(videoListRequest != null && 
		   videoListRequest.getContainerIds() != null && 
		   videoListRequest.getContainerIds().size() != 0)
		{
            request = new BRHttpRequest();
			
			// Only the first container id is used; any further ids in the list are ignored.
			String containerId = videoListRequest.getContainerIds().get(0);
			
            // Parts are joined with slashes in this fixed order. For example, root "r", version
            // "v5", brand "b", path "p", device "d" and container "c" give "r/v5/b/p/d/c".
            String strUrl = Joiner.on("/").join(endpoint.getRoot(),
                                                this.getVersion(),
                                                this.getBrand(),
                                                endpoint.getPath(),
                                                this.getDevice(),
                                                containerId);
            
            request.setUrl(strUrl);
            
            if(videoListRequest.getFilterBy() != null && videoListRequest.getFilterBy().size() > 0)
            {
                // Only the first filter value is sent, and the sort below follows the same rule.
                request.putQueryParameter(PARAM_FILTER_BY, videoListRequest.getFilterBy().get(0));
            }

            if(videoListRequest.getSortBy() != null && videoListRequest.getSortBy().size() > 0)
            {
                request.putQueryParameter(PARAM_SORT_BY, videoListRequest.getSortBy().get(0));
            }

            if(!TextUtils.isEmpty(videoListRequest.getSeasonNumber()))
            {
                request.putQueryParameter(PARAM_SEASON_NUMBER, videoListRequest.getSeasonNumber());
            }
            
			// Check for existing facets
            if(videoListRequest.getFacets() != null && videoListRequest.getFacets().size() > 0)
            {
                String strFacet = mFacetQueryBuilder.buildFacetsQuery(videoListRequest.getFacets());
                request.putQueryParameter(PARAM_FACETS, strFacet);
            }

            // Check for existing paging info
            Paging paging = videoListRequest.getPaging();
            // Without paging, neither offset nor limit is sent.
            if(paging != null)
            {
            	request.putQueryParameter(PARAM_OFFSET, String.valueOf(paging.getOffset()));
            	request.putQueryParameter(PARAM_LIMIT, String.valueOf(paging.getLimit()));
            }
            
            request.setCacheLifetime(endpoint.getCacheLifetime());
		}
		
		return request;
	}

    @Override
    public void incrementRequestPage(VideoListRequest videoListRequest)
    {
        // Moves the window forward by one page. Offset 0 with limit 20 becomes offset 20, then 40
        // on the next call. The request must already carry paging.
        Paging paging = videoListRequest.getPaging();
        paging.setOffset(paging.getOffset() + paging.getLimit());
    }
}
