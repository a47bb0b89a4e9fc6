package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.mvpd.Mvpd;

import org.json.JSONObject;

/**
 * Represents an adapter for converting an {@link JSONObject} API response into an {@link Mvpd}.
 */
public interface MvpdApiAdapter extends ApiAdapter<JSONObject, Mvpd> {}
