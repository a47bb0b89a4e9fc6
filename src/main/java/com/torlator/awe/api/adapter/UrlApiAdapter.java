package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.config.Url;

import java.util.Map;

/**
 * An apiAdapter that maps strings to return the corresponding {@link Url}.
 */
public class UrlApiAdapter extends EnumJsonObjectApiAdapter<Url, String> {
    /**
     * keyMap ties JSON keys to Url values; other keys are dropped.
     */
    public UrlApiAdapter(Map<String, Url> keyMap) {
        super(keyMap);
    }

    /**
     * Only string values become Url entries; other JSON values are skipped.
     */
    @Override
    public boolean isCompatibleType(Object value) {
        return (value instanceof String);
    }
}
