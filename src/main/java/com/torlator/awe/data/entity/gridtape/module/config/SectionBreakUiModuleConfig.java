package com.torlator.awe.data.entity.gridtape.module.config;

import com.torlator.awe.data.Maybe;

import java.util.Map;

/**
 * Config for a GridTape section break module which displays a title.
 */
public class SectionBreakUiModuleConfig extends UiModuleConfig.CellModuleConfig {

    public static final int DEFAULT_ASSET_INDEX = 0;
    public static final String DEFAULT_TITLE = "";

    private final String mTitle;

    /**
     * Initialize the UiModuleConfig for a section break module.
     * @param assetIndex The index of the item asset which this module is to render.
     * @param title The text to be rendered
     */
    public SectionBreakUiModuleConfig(String title,
                                      int assetIndex,
                                      Map<ImageMapKey, ImageMap> imageMaps) {
        super(assetIndex, imageMaps);
        mTitle = title;
    }

    /**
     * @return The text string to display in the section break module
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Maybe<ImageMap, Void> getImageMap(ImageMapKey key) {
        ImageMap imageMap = mImageMaps.get(key);
        // A missing key gives an error carrying null rather than a null return. The map is a
        // HashMap, so a null key is looked up like any other.
        return ((imageMap == null) ? Maybe.error(null) : Maybe.object(imageMap));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UiModuleConfig copy() {
        return new SectionBreakUiModuleConfig(this.getTitle(),
                                              this.getAssetIndex(),
                                              this.getImageMaps());
    }

    @Override
    public UiModuleConfig.CellModuleConfig copy(int newAssetIndex) {
        // The title is kept and only the asset index changes.
        return new SectionBreakUiModuleConfig(this.getTitle(),
                                              newAssetIndex,
                                              this.getImageMaps());
    }
}
