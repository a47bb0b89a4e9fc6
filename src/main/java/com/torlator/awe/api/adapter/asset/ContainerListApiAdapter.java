/*
 * Plain adapter contract over JSONObject and a PagedSet of BaseContainer; it extends ApiAdapter,
 * not CheckedApiAdapter.
 */
package com.torlator.awe.api.adapter.asset;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.BaseContainer;

import org.json.JSONObject;

public interface ContainerListApiAdapter extends ApiAdapter<JSONObject, PagedSet<BaseContainer>> {
}
