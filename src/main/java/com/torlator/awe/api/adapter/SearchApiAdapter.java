/*
 * Turns a JSON search response into a PagedSet of Video objects.
 */
package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.Video;

import org.json.JSONObject;

public interface SearchApiAdapter extends ApiAdapter<JSONObject, PagedSet<Video>> {}
