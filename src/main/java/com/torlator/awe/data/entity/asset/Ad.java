package com.torlator.awe.data.entity.asset;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.ad.AdParameters;
import com.torlator.awe.data.entity.builder.AdBuilder;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;

/**
 * An ad placed in the grid. Its parameters tell which ad network serves it; they are absent when
 * the API sent none that could be parsed.
 */
public class Ad extends BaseAsset implements GridAsset {

    private final AdParameters mAdParameters;

    public Ad(AdBuilder builder) {
        super(builder);
        mAdParameters = builder.getAdParameters();
    }

    @Override
    public AssetTypeDescriptor getAssetTypeDescriptor() {
        return new AssetTypeDescriptor(AssetTypeDescriptor.AssetType.AD);
    }

    public Maybe<AdParameters, Void> getAdParameters() {
        return Maybe.object(mAdParameters);
    }
}
