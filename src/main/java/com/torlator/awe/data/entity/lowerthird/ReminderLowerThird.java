/*
 * Reminder lower third linking an asset id with its ReminderInfo and an image; its in and out
 * times come from the base class and are separate from the reminder's own start time and duration.
 */
package com.torlator.awe.data.entity.lowerthird;

/**
 * This represents a lower third that contains reminder information
 */
public class ReminderLowerThird extends BaseLowerThird {

    public static final int TYPE = 1401379769;


    private static final long serialVersionUID = -1095283555676640978L;

    private String mAssetId;
    private ReminderInfo mReminderInfo;
    private ImageInfo mImageInfo;

    /**
     * All values are stored as given, nulls included.
     */
    public ReminderLowerThird(String assetId, ReminderInfo reminderInfo, ImageInfo imageInfo, long inTime, long outTime){
        super(inTime, outTime);
        mAssetId = assetId;
        mReminderInfo = reminderInfo;
        mImageInfo = imageInfo;
    }

    public String getAssetId() {
        return mAssetId;
    }

    public ReminderInfo getReminderInfo() {
        return mReminderInfo;
    }

    public ImageInfo getImageInfo() {
        return mImageInfo;
    }

    @Override
    public int getType() {
        return TYPE;
    }

}
