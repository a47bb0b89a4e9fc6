/*
 * Extends the base asset builder with display text, images, snipes, sponsors, and ad and auth data
 * for full assets. Each setter just stores its argument, and nothing is validated, so any field
 * left unset stays null. Subclasses fix the concrete asset type and implement build.
 */
package com.torlator.awe.data.entity.builder;

import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.Snipe;
import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.asset.BaseFullAsset;

import java.util.HashMap;

public abstract class BaseFullAssetBuilder<T extends BaseFullAsset> extends
        BaseAssetBuilder<T> {

    private String mTitle;

    private String mSubTitle;

    private String mPromoTitle;

    private String mPromoSubTitle;

    private String mDescription;

    private String mAiringInformation;

    private ImageSet mImages;

    /**
     * Ad parameters here are a plain string map, separate from the AdParameters objects that
     * AdBuilder holds.
     */
    private HashMap<String, String> mAdParameters;

    /**
     * Arrays and the map are kept by reference, so later changes a caller makes to them show
     * through the getters.
     */
    private Snipe[] mSnipes;

    private String mAuthId;

    private String mShareUrl;

    private Sponsor[] mSponsors;

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getPromoTitle() {
        return mPromoTitle;
    }

    public String getPromoSubTitle() {
        return mPromoSubTitle;
    }

    public String getDescription() {
        return mDescription;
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

    public String getAuthId() {
        return mAuthId;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    /**
     * The return type is BaseFullAssetBuilder, so going on from here to a VideoBuilder setter in
     * the same chain needs a cast.
     */
    public BaseFullAssetBuilder<T> setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BaseFullAssetBuilder<T> setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        return this;
    }

    public BaseFullAssetBuilder<T> setPromoTitle(String promoTitle) {
        mPromoTitle = promoTitle;
        return this;
    }

    public BaseFullAssetBuilder<T> setPromoSubTitle(String promoSubTitle) {
        mPromoSubTitle = promoSubTitle;
        return this;
    }

    public BaseFullAssetBuilder<T> setDescription(String description) {
        mDescription = description;
        return this;
    }

    public BaseFullAssetBuilder<T> setAiringInformation(String airingInformation) {
        mAiringInformation = airingInformation;
        return this;
    }

    public BaseFullAssetBuilder<T> setImages(ImageSet imageSet) {
        mImages = imageSet;
        return this;
    }

    /**
     * The map is stored as given, with no copy, and passing null clears any earlier value.
     */
    public BaseFullAssetBuilder<T> setAdParameters(HashMap<String, String> adParameters) {
        mAdParameters = adParameters;
        return this;
    }

    public BaseFullAssetBuilder<T> setSnipes(Snipe[] snipes) {
        mSnipes = snipes;
        return this;
    }

    public BaseFullAssetBuilder<T> setAuthId(String authId) {
        mAuthId = authId;
        return this;
    }

    public BaseFullAssetBuilder<T> setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
        return this;
    }

    /**
     * Unlike the other setters in this class this returns nothing, so it must be called as its own
     * statement rather than inside a chain.
     */
    public void setSponsors(Sponsor[] sponsors) {
        mSponsors = sponsors;
    }

    public Sponsor[] getSponsors() {
        return mSponsors;
    }
}
