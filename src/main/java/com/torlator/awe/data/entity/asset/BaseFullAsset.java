/*
 * Base for assets with full metadata, filled once from a BaseFullAssetBuilder after BaseAsset has
 * taken the id and dates from the same builder. Title, subtitle and description are grouped into
 * GeneralInfo and the promo title and subtitle into PromoInfo; the other values are stored as the
 * builder returns them. Getters hand back the stored array and map objects themselves, so changes
 * made through them show in the asset.
 */
package com.torlator.awe.data.entity.asset;

import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.Snipe;
import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.builder.BaseFullAssetBuilder;
import com.torlator.awe.data.entity.info.GeneralInfo;
import com.torlator.awe.data.entity.info.PromoInfo;
import com.torlator.awe.share.Shareable;
import com.torlator.awe.watchlist.WatchlistSubscribable;

import java.util.HashMap;

public abstract class BaseFullAsset extends BaseAsset implements Shareable, WatchlistSubscribable {
    private final GeneralInfo mGeneralInfo;
    private final PromoInfo mPromoInfo;
    private final String mAiringInformation;
    private final ImageSet mImages;
    private final HashMap<String, String> mAdParameters;
    private final Snipe[] mSnipes;
    private final String mShareUrl;
    /**
     * Unlike the other fields this one is protected and not final, so subclasses can replace it
     * after construction.
     */
    protected Sponsor[] mSponsors;

    protected BaseFullAsset(BaseFullAssetBuilder<? extends BaseFullAsset> builder) {
        // Must run first; BaseAsset reads the id, date added and expiration date from this
        // builder.
        super(builder);
        mGeneralInfo = new GeneralInfo(builder.getTitle(), builder.getSubTitle(), builder.getDescription());
        mPromoInfo = new PromoInfo(builder.getPromoTitle(), builder.getPromoSubTitle());
        mAiringInformation = builder.getAiringInformation();
        mImages = builder.getImages();
        mAdParameters = builder.getAdParameters();
        mSnipes = builder.getSnipes();
        mShareUrl = builder.getShareUrl();
        mSponsors = builder.getSponsors();
    }

    public GeneralInfo getGeneralInfo() {
        return mGeneralInfo;
    }

    public PromoInfo getPromoInfo() {
        return mPromoInfo;
    }

    public String getAiringInformation() {
        return mAiringInformation;
    }

    public ImageSet getImages() {
        return mImages;
    }

    public HashMap<String, String> getAdParameters() {
        return mAdParameters;
    }

    public Snipe[] getSnipes() {
        return mSnipes;
    }

    @Override
    public String getShareUrl() {
        return mShareUrl;
    }

    public Sponsor[] getSponsors() {
        return mSponsors;
    }
}
