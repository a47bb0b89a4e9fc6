package com.torlator.awe.api.adapter;

import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;

/**
 * Represents a factory for generating {@link ImageMapKey} objects from a string.
 */
public interface ImageMapKeyFactory {

    /**
     * Retrieves the image map key for the given name.
     * @param name The name of the image map key.
     * @return The image map key object for the given name, or null if the name is not associated
     *         with a key.
     */
    public ImageMapKey getImageMapKey(String name);
}
