/*
 * Show container adding the most recent episode id and its seasons; its descriptor equals what the
 * Parser returns for "container.show", so getType yields ContainerType.SHOW.
 */
package com.torlator.awe.data.entity.asset;

import com.torlator.awe.data.entity.Season;
import com.torlator.awe.data.entity.builder.ShowBuilder;

public class Show extends BaseContainer {
    private final String mMostRecentEpisodeId;
    private final Season[] mSeasons;

    public Show(ShowBuilder builder) {
        super(builder);
        mMostRecentEpisodeId = builder.getMostRecentEpisodeId();
        mSeasons = builder.getSeasons();
    }

    public String getMostRecentEpisodeId() {
        return mMostRecentEpisodeId;
    }

    public Season[] getSeasons() {
        return mSeasons;
    }

    @Override
    public AssetTypeDescriptor getAssetTypeDescriptor() {
        return new AssetTypeDescriptor(AssetTypeDescriptor.AssetType.CONTAINER, ContainerType.SHOW);
    }
}
