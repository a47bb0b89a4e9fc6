package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.facet.Facet;

import org.json.JSONObject;

/**
 * Represents an adapter for converting an {@link JSONObject} API response into a {@link Facet}.
 */
public interface FacetApiAdapter extends ApiAdapter<JSONObject, Facet> {}
