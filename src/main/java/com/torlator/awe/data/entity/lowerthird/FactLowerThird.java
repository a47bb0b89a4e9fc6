/*
 * Fact item holding a title, detail text and two images, a thumbnail and a message image, shown
 * between the inherited in and out times.
 */
package com.torlator.awe.data.entity.lowerthird;

/**
 * This class represents the lower third that contains generic fact information
 */
public class FactLowerThird extends BaseLowerThird {

    /**
     * Returned by getType; each lower-third subclass here defines its own distinct TYPE value, so
     * a switch on getType can pick out the subclass.
     */
    public static final int TYPE = 1401379713;

    private static final long serialVersionUID = -7925441791106919812L;

    private String mTitle;
    private String mDetail;
    private ImageInfo mThumbnail;
    private ImageInfo mMessageImage;

    /**
     * The times come between the texts and the images, and the last argument becomes the message
     * image.
     */
    public FactLowerThird(String title, String detail, long inTime, long outTime, ImageInfo thumbnail, ImageInfo messageInfo) {
        super(inTime, outTime);
        mTitle = title;
        mDetail = detail;
        mThumbnail = thumbnail;
        mMessageImage = messageInfo;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDetail() {
        return mDetail;
    }

    public ImageInfo getThumbnail() {
        return mThumbnail;
    }

    public ImageInfo getMessageImage() {
        return mMessageImage;
    }

    @Override
    public int getType() {
        return TYPE;
    }

}
