/*
 * Pairs a SnipeId with a name, both stored as given without null checks.
 */
package com.torlator.awe.data.entity;

public class Snipe {
    private SnipeId mId;
    private String mName;

    public Snipe(SnipeId id, String name) {
        mId = id;
        mName = name;
    }

    public SnipeId getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
