package com.torlator.awe.data.entity.gridtape.module.config;

import com.torlator.awe.data.ExtendableEnum;

/**
 * Identifier for a designated field to map an image to.
 */
public class ImageMapKey extends ExtendableEnum<String> {
    protected ImageMapKey(String key) {
        super(key);
    }

    public static final ImageMapKey BACKGROUND = new ImageMapKey("BACKGROUND");
    /**
     * Each call builds a new key. Whether it matches another key built from the same string rests
     * on ExtendableEnum's equality.
     */
    public static ImageMapKey getCustom(String key) {
        return new ImageMapKey(key);
    }
}
