package com.torlator.awe.data.entity.gridtape.module.config;

import android.util.Pair;

import com.torlator.awe.data.entity.ImageType;

/**
 * Map a designated field to a given image type.
 */
public class ImageMap extends Pair<ImageMapKey, ImageType> {
    /**
     * Pair compares both parts in equals and hashCode, so two ImageMaps with equal key and type
     * are equal.
     */
    public ImageMap(ImageMapKey key, ImageType value) {
        super(key, value);
    }
}
