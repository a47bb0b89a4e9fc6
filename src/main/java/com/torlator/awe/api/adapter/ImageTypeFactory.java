package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.ImageType;

/**
 * The image type factory is responsible for generating a {@link ImageType} object from
 * a static content key.
 */
public interface ImageTypeFactory {

    /**
     * Generates a {@link ImageType} object.
     * @param key The static content key for the desired image type.
     * @return The image type for the given static content key.
     */
    public ImageType getImageType(String key);
}
