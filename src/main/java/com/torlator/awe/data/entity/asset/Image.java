/*
 * Image asset holding a title, subtitle, click URL and image set from an ImageBuilder. It extends
 * BaseAsset directly, so it carries none of the share, promo or ad data of full assets. Its
 * descriptor is IMAGE with no subtype, built anew on each call but equal by value.
 */
package com.torlator.awe.data.entity.asset;

import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.builder.ImageBuilder;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;

public class Image extends BaseAsset implements GridAsset {
    private String mTitle, mSubtitle, mClickUrl;
    private ImageSet mImages;

    public Image(ImageBuilder imageBuilder) {
        super(imageBuilder);
        mTitle = imageBuilder.getTitle();
        mSubtitle = imageBuilder.getSubtitle();
        mClickUrl = imageBuilder.getClickUrl();
        mImages = imageBuilder.getImages();
    }

    @Override
    public AssetTypeDescriptor getAssetTypeDescriptor() {
        return new AssetTypeDescriptor(AssetTypeDescriptor.AssetType.IMAGE);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getClickUrl() {
        return mClickUrl;
    }

    public ImageSet getImages() {
        return mImages;
    }
}
