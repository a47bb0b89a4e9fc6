/*
 * Specialises ContainerApiAdapter to Show and inherits its JSONObject type argument.
 */
package com.torlator.awe.api.adapter.asset;

import com.torlator.awe.data.entity.asset.Show;

public interface ShowApiAdapter extends ContainerApiAdapter<Show> {
	
}
