/*
 * Subtype constants for containers; the Parser yields only SHOW and MOVIE, never TOPIC.
 */
package com.torlator.awe.data.entity.asset;

public class ContainerType extends AssetTypeDescriptor.SubType {
    public static final ContainerType SHOW = new ContainerType("show");
    public static final ContainerType MOVIE = new ContainerType("movie");
    public static final ContainerType TOPIC = new ContainerType("topic");

    protected ContainerType(final String apiValue) {
        super(apiValue);
    }
}
