/*
 * Builder for Ad assets: it adds one AdParameters object to the shared asset fields, and build
 * hands the whole builder to the Ad constructor.
 */
package com.torlator.awe.data.entity.builder;

import com.torlator.awe.data.entity.asset.Ad;
import com.torlator.awe.data.entity.asset.ad.AdParameters;

public class AdBuilder extends BaseAssetBuilder<Ad> {

    private AdParameters mAdParameters;

    public void setAdParameters(AdParameters adParameters) {
        this.mAdParameters = adParameters;
    }

    public AdParameters getAdParameters() {
        return mAdParameters;
    }


    @Override
    public Ad build() {
        return new Ad(this);
    }

}
