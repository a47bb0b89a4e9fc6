package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.lowerthird.ImageInfo;

import org.json.JSONObject;

/**
 * Represents an adapter for converting an {@link JSONObject} API response into an {@link ImageInfo}.
 */
public interface ImageInfoApiAdapter extends ApiAdapter<JSONObject, ImageInfo> {}
