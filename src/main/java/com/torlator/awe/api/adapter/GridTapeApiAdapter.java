package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.GridTape;

import org.json.JSONObject;

/**
 * Represents an adapter for converting an {@link JSONObject} API response into an
 * {@link GridTape}.
 */
public interface GridTapeApiAdapter extends ApiAdapter<JSONObject, GridTape> {}
