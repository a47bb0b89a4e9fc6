/*
 * Serializable pair of a caption and an image, used as one entry in a gallery.
 */
package com.torlator.awe.data.entity.lowerthird;

import java.io.Serializable;

/**
 * This represents a single photo
 */
public class Photo implements Serializable {

    private static final long serialVersionUID = -7953750762998497635L;

    private String mCaption;
    private ImageInfo mImageInfo;

    /**
     * Both values are stored as given and may be null.
     */
    public Photo(String caption, ImageInfo imageInfo) {
        mCaption = caption;
        mImageInfo = imageInfo;
    }

    public String getCaption() {
        return mCaption;
    }

    public ImageInfo getImageInfo() {
        return mImageInfo;
    }
}
