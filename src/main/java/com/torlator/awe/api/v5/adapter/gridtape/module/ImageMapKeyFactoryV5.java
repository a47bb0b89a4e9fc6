/*
 * Resolves image-map key strings to ImageMapKey values: a table holding only "background" returns
 * the BACKGROUND constant, and any other string is logged at verbose level and becomes a custom
 * key.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageMapKeyFactory;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;
import com.torlator.tools.Log;

import java.util.HashMap;
import java.util.Map;

public class ImageMapKeyFactoryV5 implements ImageMapKeyFactory {
    private static final String TAG = ImageMapKeyFactoryV5.class.getCanonicalName();
    /**
     * Protected, so subclasses can read or add entries; lookups are exact and case-sensitive.
     */
    protected Map<String, ImageMapKey> mKnownImageMapKeys;

    public ImageMapKeyFactoryV5() {
        mKnownImageMapKeys = new HashMap<String, ImageMapKey>();
        mKnownImageMapKeys.put("background", ImageMapKey.BACKGROUND);
    }

    @Override
    public ImageMapKey getImageMapKey(String value) {
        ImageMapKey imageMapKey;
        // A null value is not in the table, so it also takes the custom branch.
        if (mKnownImageMapKeys.containsKey(value)) {
            imageMapKey = mKnownImageMapKeys.get(value);
        } else {
            Log.v(TAG, "unknown ImageMapKey: custom ImageMapKey being created for " + value);
            imageMapKey = ImageMapKey.getCustom(value);
        }
        return imageMapKey;
    }
}
