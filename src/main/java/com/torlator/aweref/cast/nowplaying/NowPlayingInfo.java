/*
 * Holds what is shown for the video being played: asset id, episode title, subtitle, show title,
 * three image URLs and a closed-caption flag. All fields are set only by the constructor and read
 * through getters. equals and hashCode use the same eight fields with null-tolerant Guava helpers,
 * so two instances built from equal values compare equal and hash alike. toString lists every
 * field for logging.
 */
package com.torlator.aweref.cast.nowplaying;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.Serializable;

/**
 * Class to encapsulate information about the video currently playing.
 */
public class NowPlayingInfo implements Serializable {

    /**
     * A fixed id keeps serialized instances readable as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 6005761260414557775L;

    private String mAssetId;
    private String mTitle;
    /**
     * As built by DefaultNowPlayingInfoRetriever, this is season and episode text joined by a
     * comma and a space, and it may be empty.
     */
    private String mSubtitle;
    /**
     * Filled from the video's parent info, not from its own general info.
     */
    private String mShowTitle;
    private String mThumbUrl;
    private String mFullScreenPortUrl;
    private String mFullScreenLandUrl;
    private boolean mHasClosedCaptions;

    public NowPlayingInfo(String assetId, String title, String subtitle,
                          String showTitle, String thumbUrl, String fullscreenPortUrl,
                          String fullscreenLandUrl, boolean hasClosedCaptions) {
        mAssetId = assetId;
        mTitle = title;
        mSubtitle = subtitle;
        mShowTitle = showTitle;
        mThumbUrl = thumbUrl;
        mFullScreenPortUrl = fullscreenPortUrl;
        mFullScreenLandUrl = fullscreenLandUrl;
        mHasClosedCaptions = hasClosedCaptions;
    }

    public String getAssetId() {
        return mAssetId;
    }

    public String getShowTitle() {
        return mShowTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public String getFullScreenLandUrl() {
        return mFullScreenLandUrl;
    }

    public String getFullScreenPortUrl() {
        return mFullScreenPortUrl;
    }

    public boolean getHasClosedCaptions() {
        return mHasClosedCaptions;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o instanceof NowPlayingInfo) {
            NowPlayingInfo that = (NowPlayingInfo) o;

            // Objects.equal treats two nulls as equal, so absent URLs or titles do not break
            // equality. The boolean is autoboxed for the comparison.
            if (Objects.equal(this.getAssetId(), that.getAssetId())
                    && Objects.equal(this.getFullScreenLandUrl(), that.getFullScreenLandUrl())
                    && Objects.equal(this.getFullScreenPortUrl(), that.getFullScreenPortUrl())
                    && Objects.equal(this.getShowTitle(), that.getShowTitle())
                    && Objects.equal(this.getSubtitle(), that.getSubtitle())
                    && Objects.equal(this.getThumbUrl(), that.getThumbUrl())
                    && Objects.equal(this.getTitle(), that.getTitle())
                    && Objects.equal(this.getHasClosedCaptions(), that.getHasClosedCaptions())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal instances get equal hashes; the field order
        // here does not need to match equals.
        return Objects.hashCode(mAssetId, mFullScreenPortUrl,
                mFullScreenLandUrl, mShowTitle, mSubtitle,
                mThumbUrl, mTitle, mHasClosedCaptions);
    }

    @Override
    public String toString(){
        return MoreObjects.toStringHelper(this)
                .add("AssetID",mAssetId)
                .add("ShowTitle",mShowTitle)
                .add("Title",mTitle)
                .add("Subtitle",mSubtitle)
                .add("Thumbnail",mThumbUrl)
                .add("FullscreenPort",mFullScreenPortUrl)
                .add("FullscreenLand",mFullScreenLandUrl)
                .add("HasClosedCaptions",mHasClosedCaptions)
                .toString();
    }
}
