package com.torlator.awe.data.request;

/**
 * This class represents a request for a facet list
 *
 */
public class FacetListRequest {

}
