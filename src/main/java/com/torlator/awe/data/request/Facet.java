package com.torlator.awe.data.request;

/**
 * A key/value filter sent with list and search requests.
 */
public class Facet {

    private final String mKey;
    private final String mValue;

    public Facet(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mKey + "~" + mValue;
    }
}
