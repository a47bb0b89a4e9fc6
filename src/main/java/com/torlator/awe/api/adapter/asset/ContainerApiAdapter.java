/*
 * Checked adapter contract over JSONObject, with its second type argument bounded to BaseContainer
 * subtypes.
 */
package com.torlator.awe.api.adapter.asset;

import com.torlator.awe.api.adapter.CheckedApiAdapter;
import com.torlator.awe.data.entity.asset.BaseContainer;

import org.json.JSONObject;

public interface ContainerApiAdapter<T extends BaseContainer> extends CheckedApiAdapter<JSONObject, T> {
}
