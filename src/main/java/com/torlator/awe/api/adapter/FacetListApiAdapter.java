package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.facet.Facet;

import java.util.List;

import org.json.JSONArray;

/**
 * Represents an adapter for converting an {@link JSONArray} API response into a {@link Facet}
 * {@link List}.
 */
public interface FacetListApiAdapter extends ApiAdapter<JSONArray, List<Facet>> {}
