package com.torlator.awe.data.entity.asset;

/**
 * Subtype constants for videos; the Parser maps "video.episode", "video.movie" and "video.clip"
 * onto these.
 */
public class VideoType extends AssetTypeDescriptor.SubType {
    public static final VideoType EPISODE = new VideoType("episode");
    public static final VideoType MOVIE = new VideoType("movie");
    public static final VideoType CLIP = new VideoType("clip");

    protected VideoType(final String apiValue) {
        super(apiValue);
    }
}
