/*
 * Specialises ContainerApiAdapter to Movie and inherits its JSONObject type argument.
 */
package com.torlator.awe.api.adapter.asset;

import com.torlator.awe.data.entity.asset.Movie;

public interface MovieApiAdapter extends ContainerApiAdapter<Movie> {

}
