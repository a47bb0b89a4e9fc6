/*
 * Open set of snipe identifiers: named constants with camel-case string values, plus getCustom for
 * values not listed. Equality follows the value and the class, so getCustom("trending") equals
 * TRENDING and can stand in for it as a map key.
 */
package com.torlator.awe.data.entity;

import com.torlator.awe.data.ExtendableEnum;

public class SnipeId extends ExtendableEnum<String> {

    public static final SnipeId ON_NOW = new SnipeId("onNow");
    public static final SnipeId ON_NEXT = new SnipeId("onNext");
    public static final SnipeId TRENDING = new SnipeId("trending");
    public static final SnipeId PREMIERE = new SnipeId("premiere");
    public static final SnipeId NEW = new SnipeId("new");
    public static final SnipeId LATEST_EPISODE = new SnipeId("latestEpisode");
    public static final SnipeId SEASON_PREMIERE = new SnipeId("seasonPremiere");
    public static final SnipeId SERIES_PREMIERE = new SnipeId("seriesPremiere");
    public static final SnipeId SEASON_FINALE = new SnipeId("seasonFinale");
    public static final SnipeId SERIES_FINALE = new SnipeId("seriesFinale");

    protected SnipeId(String value) {
        super(value);
    }

    /**
     * Creates a new instance on every call; compare with equals, not ==.
     */
    public static SnipeId getCustom(String value) {
        return new SnipeId(value);
    }
}
