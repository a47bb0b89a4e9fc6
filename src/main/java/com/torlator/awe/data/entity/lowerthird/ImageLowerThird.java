/*
 * Lower third made of a single image plus a URL string, timed by the inherited in and out times.
 */
package com.torlator.awe.data.entity.lowerthird;

/**
 * This represents a lower third that contains simply an image
 */
public class ImageLowerThird extends BaseLowerThird {

    public static final int TYPE = 1401379822;


    private static final long serialVersionUID = -256146709632099110L;

    private String mUrl;
    private ImageInfo mImage;

    /**
     * Unlike most subclasses here, the times come after the content arguments; url and image are
     * stored as given, null included.
     */
    public ImageLowerThird(String url, ImageInfo image, long inTime, long outTime) {
        super(inTime, outTime);
        mUrl = url;
        mImage = image;
    }

    public String getUrl() {
        return mUrl;
    }

    public ImageInfo getImage() {
        return mImage;
    }

    @Override
    public int getType() {
        return TYPE;
    }

}
