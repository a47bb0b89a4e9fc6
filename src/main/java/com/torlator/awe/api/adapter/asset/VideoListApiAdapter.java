/*
 * Plain adapter contract over JSONObject and a PagedSet of Video, matching the container list
 * adapter.
 */
package com.torlator.awe.api.adapter.asset;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.Video;

import org.json.JSONObject;

public interface VideoListApiAdapter extends ApiAdapter<JSONObject, PagedSet<Video>> {
}
