/*
 * Gallery item with a title and an ordered list of Photo entries, timed like every lower third.
 */
package com.torlator.awe.data.entity.lowerthird;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a photo gallery with a title and list of photos
 */
public class GalleryLowerThird extends BaseLowerThird {

    public static final int TYPE = 1401379742;


    private static final long serialVersionUID = -1150017166613443280L;

    private final String mTitle;
    private final List<Photo> mPhotos;

    public GalleryLowerThird(String title, List<Photo> photos, long inTime, long outTime) {
        super(inTime, outTime);
        mTitle = title;
        // Copies the list so that later changes by the caller do not affect this object; a null
        // list throws NullPointerException here.
        mPhotos = new ArrayList<>(photos);
    }

    public String getTitle() {
        return mTitle;
    }

    public List<Photo> getPhotos() {
        // Read-only view over the internal copy, so callers cannot add or remove photos.
        return Collections.unmodifiableList(mPhotos);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
