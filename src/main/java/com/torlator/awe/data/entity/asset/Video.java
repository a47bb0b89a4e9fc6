/*
 * Video asset built from a VideoBuilder, grouping caption, parent and auth values into info
 * objects and keeping the rest as plain fields. Its descriptor is VIDEO paired with the
 * builder-supplied VideoType, which also drives the isClip, isMovie and isEpisode checks. The
 * signed URL is the only value set after construction, through its setter. getSegmentCount derives
 * the number of playback segments from the ad cue points.
 */
package com.torlator.awe.data.entity.asset;

import com.torlator.awe.data.entity.builder.VideoBuilder;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.info.AuthInfo;
import com.torlator.awe.data.entity.info.ClosedCaptionInfo;
import com.torlator.awe.data.entity.info.ParentInfo;
import com.google.common.base.MoreObjects;

public class Video extends BaseFullAsset implements GridAsset {
    private VideoType mType;
    private ClosedCaptionInfo mClosedCaptionInfo;
    private ParentInfo mParentInfo;
    /**
     * mSignedVideoURL stays null until setSignedVideoURL is called.
     */
    private String mSeasonNumber, mEpisodeNumber, mVideoURL, mSignedVideoURL, mRating, mAdId;
    private int[] mAdCuePoints;
    private int mTotalDuration;
    private AuthInfo mAuthInfo;
    private long mFirstAiredDate;

    public Video(VideoBuilder builder) {
        super(builder);
        mType = builder.getType();
        mClosedCaptionInfo = new ClosedCaptionInfo(builder.hasClosedCaption(), builder.getClosedCaptionURL());
        mParentInfo = new ParentInfo(builder.getParentContainerId(), builder.getParentContainerTitle());
        mSeasonNumber = builder.getSeasonNumber();
        mEpisodeNumber = builder.getEpisodeNumber();
        mVideoURL = builder.getVideoURL();
        mAdCuePoints = builder.getAdCuePoints();
        mTotalDuration = builder.getTotalDuration();
        mRating = builder.getRating();
        mAdId = builder.getAdId();
        // The auth flag comes straight from the builder, whereas BaseContainer derives it from
        // whether the auth id is empty.
        mAuthInfo = new AuthInfo(builder.requiresAuth(), builder.getAuthId());
        mFirstAiredDate = builder.getFirstAiredDate();
    }

    @Override
    public AssetTypeDescriptor getAssetTypeDescriptor() {
        // Built anew on each call; if the builder gave no type, the descriptor has a null subtype.
        return new AssetTypeDescriptor(AssetTypeDescriptor.AssetType.VIDEO, mType);
    }

    public VideoType getType() {
        return mType;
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

    public void setSignedVideoURL(String signedUrl) {
        mSignedVideoURL = signedUrl;
    }

    public String getSignedUrl() {
        return mSignedVideoURL;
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

    public ClosedCaptionInfo getClosedCaptionInfo() {
        return mClosedCaptionInfo;
    }

    public AuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    public ParentInfo getParentInfo() {
        return mParentInfo;
    }

    public long getFirstAiredDate() {
        return mFirstAiredDate;
    }

    public int getSegmentCount() {
        // No cue points means one uninterrupted segment.
        if (getAdCuePoints() == null || getAdCuePoints().length == 0) {
            return 1;
        }
        // A cue at 0 opens no segment before it: {0, 600, 1200} gives 3, while {600, 1200} gives 3
        // as well because the content before 600 counts as its own segment.
        if (getAdCuePoints()[0] == 0) {
            return getAdCuePoints().length;
        }
        return getAdCuePoints().length + 1;
    }

    public boolean isClip() {
        // Calling equals on the constant means a null type yields false rather than an exception.
        return VideoType.CLIP.equals(getType());
    }

    public boolean isMovie() {
        return VideoType.MOVIE.equals(getType());
    }

    public boolean isEpisode() {
        return VideoType.EPISODE.equals(getType());
    }

    /**
     * True for EPISODE and MOVIE; false for CLIP or a null type.
     */
    public boolean isEpisodeOrMovie() {
        return isEpisode() || isMovie();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Video Type", mType)
                .add("Closed Captions", mClosedCaptionInfo)
                .add("Parent", mParentInfo)
                .add("Season Number", mSeasonNumber)
                .add("Episode Number", mEpisodeNumber)
                .add("URL", mVideoURL)
                .add("Signed URL", mSignedVideoURL)
                .add("Cue Points", mAdCuePoints)
                .add("Duration", mTotalDuration)
                .add("Rating", mRating)
                .add("AD ID", mAdId)
                .add("Auth", mAuthInfo)
                .add("Aired Date", mFirstAiredDate)
                .toString();
    }
}
