/*
 * Open set of image kinds: named constants whose values are their own names, plus getCustom for
 * kinds not listed here. Because ExtendableEnum compares by value and class,
 * getCustom("RATING_MID") equals RATING_MID and finds the same entry when used as a map key.
 */
package com.torlator.awe.data.entity;

import com.torlator.awe.data.ExtendableEnum;

public class ImageType extends ExtendableEnum<String> {

    public static final ImageType CAST_FULL_SCREEN_PORTRAIT = new ImageType("CAST_FULL_SCREEN_PORTRAIT");
    public static final ImageType CAST_FULL_SCREEN_LANDSCAPE = new ImageType("CAST_FULL_SCREEN_LANDSCAPE");
    public static final ImageType CAST_THUMBNAIL_16_BY_9 = new ImageType("CAST_THUMBNAIL_16_BY_9");
    public static final ImageType RATING_LARGE = new ImageType("RATING_LARGE");
    public static final ImageType RATING_MID = new ImageType("RATING_MID");

    public static final ImageType SHOW_THUMBNAIL_16_BY_9 = new ImageType("SHOW_THUMBNAIL_16_BY_9");
    public static final ImageType SHOW_DETAIL_FULL_SCREEN_PORTRAIT = new ImageType("SHOW_DETAIL_FULL_SCREEN_PORTRAIT");
    public static final ImageType SHOW_DETAIL_FULL_SCREEN_LANDSCAPE = new ImageType("SHOW_DETAIL_FULL_SCREEN_LANDSCAPE");

    public static final ImageType VIDEO_THUMBNAIL_16_BY_9 = new ImageType("VIDEO_THUMBNAIL_16_BY_9");
    public static final ImageType VIDEO_DETAIL_16_BY_9 = new ImageType("VIDEO_DETAIL_16_BY_9");

    /**
     * Protected so subclasses can declare more kinds.
     */
    protected ImageType(String value) {
        super(value);
    }

    /**
     * Returns a new instance on every call, so compare with equals rather than ==.
     */
    public static ImageType getCustom(String value) {
        return new ImageType(value);
    }
}
