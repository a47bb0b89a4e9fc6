package com.torlator.awe.data.entity.gridtape.module.config;

import java.util.Map;

/**
 * Config for GridTape module type F which displays an item based on cta text from
 * the asset at the given index from the item assets.
 */
public class CellFUiModuleConfig extends UiModuleConfig.CellModuleConfig {

    public static final int DEFAULT_ASSET_INDEX = 0;
    public static final boolean DEFAULT_TITLE_HIDDEN = false;
    public static final boolean DEFAULT_SUBTITLE_HIDDEN = false;
    public static final int DEFAULT_NUMBER_OF_CTAS = 3;

    private final boolean mDoHideTitle;
    private final boolean mDoHideSubtitle;
    private final int mNumberOfCtas;

    /**
     * Initialize the UiModuleConfig for GridTape module type F.
     *
     * @param assetIndex The index of the item asset which this module is to render.
     * @param hideTitle Display the title or not.
     * @param hideSubtitle Display the subtitle or not.
     * @param numberOfCtas The number of calls to action.
     */
    public CellFUiModuleConfig(int assetIndex,
                               Map<ImageMapKey, ImageMap> imageMaps,
                               boolean hideTitle,
                               boolean hideSubtitle,
                               int numberOfCtas) {
        super(assetIndex, imageMaps);
        // hideTitle and hideSubtitle are adjacent booleans, so swapping them at a call site still
        // compiles and hides the wrong text.
        mDoHideTitle = hideTitle;
        mDoHideSubtitle = hideSubtitle;
        // Stored without a range check, so zero or negative counts are kept as given.
        mNumberOfCtas = numberOfCtas;
    }

    /**
     * @return Whether the title should be displayed or not.
     */
    public boolean doShowTitle() {
        // The flag is stored as "hide" and inverted here. With the false defaults, the title is
        // shown.
        return !mDoHideTitle;
    }

    /**
     * @return Whether the subtitle should be displayed or not.
     */
    public boolean doShowSubtitle() {
        return !mDoHideSubtitle;
    }

    public int getNumberOfCtas() {
        return mNumberOfCtas;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UiModuleConfig copy() {
        // Delegates to copy(int) with the current index, so a new field only needs adding there to
        // reach both copy methods.
        return copy(this.getAssetIndex());
    }

    @Override
    public UiModuleConfig.CellModuleConfig copy(int newAssetIndex) {
        return new CellFUiModuleConfig(newAssetIndex,
                                       this.getImageMaps(),
                                       mDoHideTitle,
                                       mDoHideSubtitle,
                                       getNumberOfCtas());
    }
}
