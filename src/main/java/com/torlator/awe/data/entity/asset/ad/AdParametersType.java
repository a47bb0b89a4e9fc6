/*
 * Defines ad parameter kinds as ExtendableEnum string values; ADMOB is the one constant declared
 * here.
 */
package com.torlator.awe.data.entity.asset.ad;

import com.torlator.awe.data.ExtendableEnum;

public class AdParametersType extends ExtendableEnum<String> {

    public static final AdParametersType ADMOB = new AdParametersType("awe.AdMobParameters");

    protected AdParametersType(String value) {
        super(value);
    }

}
