/*
 * Movie container adding a list of asset ids and a main feature id; its descriptor is CONTAINER
 * with MOVIE, so BaseContainer.getType returns ContainerType.MOVIE.
 */
package com.torlator.awe.data.entity.asset;

import com.torlator.awe.data.entity.builder.MovieBuilder;

public class Movie extends BaseContainer {
    private final String[] mAssetIds;
    private final String mMainFeatureId;

    public Movie(MovieBuilder movieBuilder) {
        super(movieBuilder);
        mAssetIds = movieBuilder.getAssetIds();
        mMainFeatureId = movieBuilder.getMainFeatureId();
    }

    public String getMainFeatureId() {
        return mMainFeatureId;
    }

    @Override
    public AssetTypeDescriptor getAssetTypeDescriptor() {
        return new AssetTypeDescriptor(AssetTypeDescriptor.AssetType.CONTAINER, ContainerType.MOVIE);
    }

    public String[] getAssetIds() {
        return mAssetIds;
    }
}
