/*
 * Turns a list of facets into a single query string.
 */
package com.torlator.awe.api.mapper;

import com.torlator.awe.data.request.Facet;

import java.util.List;

public interface FacetQueryBuilder {
    public String buildFacetsQuery(List<Facet> facets);
}
