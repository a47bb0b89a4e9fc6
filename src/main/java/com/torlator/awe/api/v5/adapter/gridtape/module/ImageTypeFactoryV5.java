/*
 * Resolves image type names from the API into ImageType values. The constructor fills a fixed
 * table of ten known names, and any other name produces a custom ImageType instead of failing. The
 * getter exposes that table, and every lookup reads it.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.tools.Log;

import java.util.HashMap;
import java.util.Map;

public class ImageTypeFactoryV5 implements ImageTypeFactory {
    private static final String TAG = ImageTypeFactoryV5.class.getSimpleName();

    /**
     * Protected and mutable: subclasses can add names, and callers of getKnownImageTypes receive
     * this same map, so changes they make alter later lookups.
     */
    protected Map<String, ImageType> mKnownImageTypes = new HashMap<String, ImageType>();
    
    public ImageTypeFactoryV5() {
        mKnownImageTypes.put("cast_full_screen_portrait", ImageType.CAST_FULL_SCREEN_PORTRAIT);
        mKnownImageTypes.put("cast_full_screen_landscape", ImageType.CAST_FULL_SCREEN_LANDSCAPE);
        mKnownImageTypes.put("cast_video_thumbnail_16_by_9", ImageType.CAST_THUMBNAIL_16_BY_9);
        mKnownImageTypes.put("tv_rating_large", ImageType.RATING_LARGE);
        mKnownImageTypes.put("tv_rating_mid", ImageType.RATING_MID);
        mKnownImageTypes.put("show_thumbnail_16_by_9", ImageType.SHOW_THUMBNAIL_16_BY_9);
        mKnownImageTypes.put("show_detail_full_screen_portrait", ImageType.SHOW_DETAIL_FULL_SCREEN_PORTRAIT);
        mKnownImageTypes.put("show_detail_full_screen_landscape", ImageType.SHOW_DETAIL_FULL_SCREEN_LANDSCAPE);
        mKnownImageTypes.put("video_thumbnail_16_by_9", ImageType.VIDEO_THUMBNAIL_16_BY_9);
        mKnownImageTypes.put("video_detail_16_by_9", ImageType.VIDEO_DETAIL_16_BY_9);
    }

    /**
     * @return A map of all known ImageType objects, using the string constants as a keys.
     */
    public Map<String, ImageType> getKnownImageTypes() {
        return mKnownImageTypes;
    }
    
    @Override
    public ImageType getImageType(String value) {
        ImageType imageType;
        // Example: "tv_rating_mid" returns RATING_MID. "banner" is not a key, so it is logged at
        // verbose level and passed to ImageType.getCustom. A null value also takes the custom
        // path.
        if (mKnownImageTypes.containsKey(value)) {
            imageType = mKnownImageTypes.get(value);
        } else {
            Log.v(TAG, "unknown ImageType: custom ImageType being created for " + value);
            imageType = ImageType.getCustom(value);
        }
        return imageType;
    }

}
