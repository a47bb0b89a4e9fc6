/*
 * Builder for Movie assets that adds an array of asset ids and a main feature id to the container
 * fields; build passes the builder itself to Movie.
 */
package com.torlator.awe.data.entity.builder;

import com.torlator.awe.data.entity.asset.Movie;

public class MovieBuilder extends BaseContainerBuilder<Movie> {

    private String[] mAssetIds;

    private String mMainFeatureId;

    public String[] getAssetIds() {
        return mAssetIds;
    }

    public void setAssetIds(String[] assetIds) {
        this.mAssetIds = assetIds;
    }

    public String getMainFeatureId() {
        return mMainFeatureId;
    }

    public void setMainFeatureId(String mainFeatureId) {
        this.mMainFeatureId = mainFeatureId;
    }

    @Override
    public Movie build() {
        return new Movie(this);
    }

}
