package com.torlator.awe.data.entity.facet;

import java.util.ArrayList;

/**
 * Facet is a group of facet values under a key.
 *
 */
public class Facet {
    private final String mKey;

    private final ArrayList<FacetValue> mValues;

    public Facet(final String key, final ArrayList<FacetValue> values) {
        this.mKey = key;
        this.mValues = values;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Returns the same list the constructor received, not a copy, so later changes to that list
     * show up in this facet.
     */
    public ArrayList<FacetValue> getValues() {
        return mValues;
    }
}
