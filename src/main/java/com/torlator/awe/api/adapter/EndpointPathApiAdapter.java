package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.config.EndpointPath;

import java.util.Map;

/**
 * An apiAdapter that maps strings to return the corresponding {@link EndpointPath}.
 */
public class EndpointPathApiAdapter extends EnumJsonObjectApiAdapter<EndpointPath, String> {
    /**
     * keyMap ties JSON keys to EndpointPath values; keys not in it are dropped.
     */
    public EndpointPathApiAdapter(Map<String, EndpointPath> keyMap) {
        super(keyMap);
    }

    /**
     * Only string values are kept; numbers, booleans, objects and arrays are skipped.
     */
    @Override
    public boolean isCompatibleType(Object value) {
        return (value instanceof String);
    }
}
