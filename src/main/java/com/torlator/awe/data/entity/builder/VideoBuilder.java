/*
 * Builder for Video assets, built directly on the full asset builder rather than the container
 * one. It gathers playback data such as URL, duration and ad cue points, along with captions,
 * placement within a parent container, rating, an auth flag and a first air date. Most setters
 * return VideoBuilder so that video fields chain together, and build hands this builder to the
 * Video constructor.
 */
package com.torlator.awe.data.entity.builder;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;

public class VideoBuilder extends BaseFullAssetBuilder<Video> {

    private VideoType mType;

    /**
     * Defaults to false, so captions count as absent until set.
     */
    private boolean mHasClosedCaption;

    private String mClosedCaptionURL;
    
    private String mParentContainerTitle;
    
    private String mParentContainerId;

    /**
     * Season and episode numbers are kept as strings, so no numeric parsing or range check happens
     * here.
     */
    private String mSeasonNumber;
    
    private String mEpisodeNumber;
    
    private String mVideoURL;
    
    /**
     * The cue point array is held by reference, and it is neither sorted nor checked against the
     * total duration.
     */
    private int[] mAdCuePoints;
    
    /**
     * Zero until set, since an int field starts at zero; this class fixes no unit for it.
     */
    private int mTotalDuration;
    
    private String mRating;
    
    private String mAdId;
    
    /**
     * False until set, so a video needs no auth unless setRequiresAuth(true) is called.
     */
    private boolean mRequiresAuth;
    
    /**
     * Zero when never set, as with the base asset dates.
     */
    private long mFirstAiredDate;

    public VideoType getType() {
        return mType;
    }

    public boolean hasClosedCaption() {
        return mHasClosedCaption;
    }

    public String getClosedCaptionURL() {
        return mClosedCaptionURL;
    }

    public String getParentContainerTitle() {
        return mParentContainerTitle;
    }

    public String getParentContainerId() {
        return mParentContainerId;
    }

    public String getSeasonNumber() {
        return mSeasonNumber;
    }

    public String getEpisodeNumber() {
        return mEpisodeNumber;
    }

    public String getVideoURL() {
        return mVideoURL;
    }

    public int[] getAdCuePoints() {
        return mAdCuePoints;
    }

    public int getTotalDuration() {
        return mTotalDuration;
    }

    public String getRating() {
        return mRating;
    }

    public String getAdId() {
        return mAdId;
    }

    public boolean requiresAuth() {
        return mRequiresAuth;
    }

    public long getFirstAiredDate() {
        return mFirstAiredDate;
    }

    /**
     * Returns void, unlike the other video setters, so it cannot sit inside a chain.
     */
    public void setType(VideoType videoType) {
        this.mType = videoType;
    }

    public VideoBuilder setHasClosedCaption(boolean hasClosedCaption) {
        mHasClosedCaption = hasClosedCaption;
        return this;
    }

    public VideoBuilder setClosedCaptionURL(String closedCaptionURL) {
        mClosedCaptionURL = closedCaptionURL;
        return this;
    }

    public VideoBuilder setParentContainerTitle(String parentContainerTitle) {
        mParentContainerTitle = parentContainerTitle;
        return this;
    }

    public VideoBuilder setParentContainerId(String parentContainerId) {
        mParentContainerId = parentContainerId;
        return this;
    }

    public VideoBuilder setSeasonNumber(String seasonNumber) {
        mSeasonNumber = seasonNumber;
        return this;
    }

    public VideoBuilder setEpisodeNumber(String episodeNumber) {
        mEpisodeNumber = episodeNumber;
        return this;
    }

    public VideoBuilder setVideoURL(String videoURL) {
        mVideoURL = videoURL;
        return this;
    }

    public VideoBuilder setAdCuePoints(int[] adCuePoints) {
        mAdCuePoints = adCuePoints;
        return this;
    }
    
    public VideoBuilder setTotalDuration(int totalDuration) {
        mTotalDuration = totalDuration;
        return this;
    }

    public VideoBuilder setRating(String rating) {
        mRating = rating;
        return this;
    }

    public VideoBuilder setAdId(String adId) {
        mAdId = adId;
        return this;
    }

    public VideoBuilder setRequiresAuth(boolean requiresAuth) {
        mRequiresAuth = requiresAuth;
        return this;
    }

    public VideoBuilder setFirstAiredDate(long firstAiredDate) {
        mFirstAiredDate = firstAiredDate;
        return this;
    }

    /**
     * Video receives this builder, so every field should be set before build is called.
     */
    @Override
    public Video build() {
        return new Video(this);
    }

}
