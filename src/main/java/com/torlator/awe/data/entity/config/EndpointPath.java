/*
 * Names the server endpoints that BaseFeedConfig maps to path strings. Each ExtendableEnum
 * constant's value matches its field name.
 */
package com.torlator.awe.data.entity.config;

import com.torlator.awe.data.ExtendableEnum;

public class EndpointPath extends ExtendableEnum<String> {
    public static final EndpointPath SEARCH = new EndpointPath("SEARCH");
    public static final EndpointPath CONTAINERS = new EndpointPath("CONTAINERS");
    public static final EndpointPath LOWER_THIRDS = new EndpointPath("LOWER_THIRDS");
    public static final EndpointPath MVPD = new EndpointPath("MVPD");
    public static final EndpointPath ASSET_DETAIL = new EndpointPath("ASSET_DETAIL");
    public static final EndpointPath MOVIES = new EndpointPath("MOVIES");
    public static final EndpointPath SCHEDULE = new EndpointPath("SCHEDULE");
    public static final EndpointPath TAPE = new EndpointPath("TAPE");
    public static final EndpointPath FACETS = new EndpointPath("FACETS");

    /**
     * Protected, so subclasses can declare more endpoint keys beyond these nine.
     */
    protected EndpointPath(String value) {
        super(value);
    }
}
