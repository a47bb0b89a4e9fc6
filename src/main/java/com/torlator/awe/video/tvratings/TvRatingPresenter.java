/*
 * Shows one rating policy on a view: startPolicy makes the view visible and fixes an expiration
 * point, isExpired compares playback positions against it, and stopPolicy hides the view.
 */
package com.torlator.awe.video.tvratings;

import android.view.View;

import com.torlator.awe.data.entity.config.TvRatingPolicy;

public class TvRatingPresenter {

    private TvRatingPolicy mRatingData;
    private View mUiHandle;
    private long mExpirationTime;

    public TvRatingPresenter(View uiHandle, TvRatingPolicy ratingData) {
        mRatingData = ratingData;
        mUiHandle = uiHandle;
    }

    public void startPolicy(long currentPlaybackPosition) {
        mUiHandle.setVisibility(View.VISIBLE);
        // A duration of 10000 started at position 5000 expires at 15000.
        mExpirationTime = mRatingData.getDuration() + currentPlaybackPosition;
    }

    public void stopPolicy() {
        mUiHandle.setVisibility(View.GONE);
    }

    public boolean isExpired(long currentPlaybackPosition) {
        // Inclusive bound, so at exactly 15000 the policy counts as expired.
        return mExpirationTime <= currentPlaybackPosition;
    }

    public TvRatingPolicy getRatingPolicy() {
        return mRatingData;
    }
}
