package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.mvpd.Mvpd;

import java.util.List;

import org.json.JSONArray;

/**
 * Represents an adapter for converting an {@link JSONArray} API response into an {@link List} of
 * {@link Mvpd} objects.
 */
public interface MvpdListApiAdapter extends ApiAdapter<JSONArray, List<Mvpd>> {}
