/*
 * Watchlist lower third tying an asset id to a title, detail text and image, shown between the
 * inherited in and out times.
 */
package com.torlator.awe.data.entity.lowerthird;

/**
 * This represents a lower third that contains watchlist information
 */
public class WatchlistLowerThird extends BaseLowerThird {

    public static final int TYPE = 1401379798;

    private static final long serialVersionUID = -6099231278393390366L;

    private String mAssetId;
    private String mTitle;
    private String mDetail;
    private ImageInfo mImageInfo;

    /**
     * Content arguments come before the times, and each is stored as given, so null values reach
     * the getters unchanged.
     */
    public WatchlistLowerThird(String assetId, String title, String detail, ImageInfo imageInfo, long inTime, long outTime) {
        super(inTime, outTime);
        mAssetId = assetId;
        mTitle = title;
        mDetail = detail;
        mImageInfo = imageInfo;
    }

    public String getAssetId() {
        return mAssetId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDetail() {
        return mDetail;
    }

    public ImageInfo getImageInfo() {
        return mImageInfo;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
