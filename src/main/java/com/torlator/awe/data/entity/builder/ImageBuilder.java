/*
 * Collects the title, subtitle, click URL and image set of an image asset through setters that
 * each return this. Then build passes the builder itself to the Image constructor.
 */
package com.torlator.awe.data.entity.builder;

import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.asset.Image;

/**
 * Builder for image assets. Unset values stay null.
 */
public class ImageBuilder extends BaseAssetBuilder<Image> {

    private String mTitle;
    private String mSubtitle;
    private String mClickUrl;
    private ImageSet mImages;

    public String getTitle() {
        return mTitle;
    }

    public ImageBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public ImageBuilder setSubtitle(String subtitle) {
        mSubtitle = subtitle;
        return this;
    }

    public String getClickUrl() {
        return mClickUrl;
    }

    public ImageBuilder setClickUrl(String clickUrl) {
        mClickUrl = clickUrl;
        return this;
    }

    public ImageSet getImages() {
        return mImages;
    }

    public ImageBuilder setImages(ImageSet images) {
        mImages = images;
        return this;
    }

    @Override
    public Image build() {
        // Each call constructs a new Image from this builder, so the same builder can produce
        // several images, for example after changing only the title.
        return new Image(this);
    }
}
