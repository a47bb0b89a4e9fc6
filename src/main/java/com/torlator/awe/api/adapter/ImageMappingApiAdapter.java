package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;

import java.util.Map;

import org.json.JSONObject;

/**
 * Represents an adapter for converting an {@link JSONObject} API response into an
 * {@link Map} of {@link ImageMap} objects mapped to {@link ImageMapKey} objects.
 */
public interface ImageMappingApiAdapter extends ApiAdapter<JSONObject, Map<ImageMapKey, ImageMap>> {}
