/*
 * Ad parameter base class that holds only the type its subclass passes in.
 */
package com.torlator.awe.data.entity.asset.ad;

public class AdParameters {

    private AdParametersType mType;

    public AdParameters(AdParametersType type) {
        mType = type;
    }

    public AdParametersType getType() {
        return mType;
    }

}
