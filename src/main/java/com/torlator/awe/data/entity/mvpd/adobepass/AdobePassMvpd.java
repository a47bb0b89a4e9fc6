package com.torlator.awe.data.entity.mvpd.adobepass;

import com.torlator.awe.data.entity.mvpd.Mvpd;
import com.torlator.awe.data.entity.mvpd.MvpdImageSet;

public class AdobePassMvpd extends Mvpd {

    /** The advertising key for ad providers in the AdobePass Service */
    private String mAdvertisingKey;
    /** Error mappings for the AdobePass service */
    private AdobePassErrorMappings mErrorMappings;

    /**
     * Name, images and tier go to Mvpd; the display name still comes from setDisplayName or falls
     * back to the name.
     */
    public AdobePassMvpd(String name, MvpdImageSet mvpdImageSet, int tier, String mvpdAdvertisingKey,
            AdobePassErrorMappings errorMappings) {
        super(name, mvpdImageSet, tier);
        mAdvertisingKey = mvpdAdvertisingKey;
        mErrorMappings = errorMappings;
    }

    public AdobePassErrorMappings getErrorMappings() {
        return mErrorMappings;
    }

    public String getAdvertisingKey() {
        return mAdvertisingKey;
    }
}
