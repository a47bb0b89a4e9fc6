/*
 * Single-photo lower third with a title, caption and image, active between the inherited in and
 * out times and identified by its own TYPE code.
 */
package com.torlator.awe.data.entity.lowerthird;

/**
 * This represents a lower third that contains information on a single photo and caption
 */
public class PhotoLowerThird extends BaseLowerThird {

    public static final int TYPE = 1401379758;


    private static final long serialVersionUID = -867060098227069271L;

    private String mTitle;
    private String mCaption;
    private ImageInfo mImageInfo;

    /**
     * Arguments are stored without checks, so any of title, caption or image may be null.
     */
    public PhotoLowerThird(String title, String caption, ImageInfo imageInfo, long inTime, long outTime){
        super(inTime, outTime);
        mTitle = title;
        mCaption = caption;
        mImageInfo = imageInfo;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCaption() {
        return mCaption;
    }

    public ImageInfo getImageInfo() {
        return mImageInfo;
    }

    @Override
    public int getType() {
        return TYPE;
    }

}
