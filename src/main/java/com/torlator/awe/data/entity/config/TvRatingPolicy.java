/*
 * Pairs a policy type with a rating image, a long duration and an int precedence, all set at
 * construction with no setters.
 */
package com.torlator.awe.data.entity.config;

public class TvRatingPolicy {
    private PolicyType mRatingPolicy;
    private RatingImage mRatingImage;
    private long mDuration;
    private int mPrecedence;

    public TvRatingPolicy(PolicyType ratingPolicy, RatingImage ratingImage, long duration, int precedence) {
        mRatingPolicy = ratingPolicy;
        mRatingImage = ratingImage;
        mDuration = duration;
        mPrecedence = precedence;
    }

    /**
     * The getter's name differs from the field mRatingPolicy, which holds the PolicyType.
     */
    public PolicyType getPolicyType() {
        return mRatingPolicy;
    }

    public RatingImage getRatingImage() {
        return mRatingImage;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getPrecedence() {
        return mPrecedence;
    }
}
