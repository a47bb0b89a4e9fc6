package com.torlator.awe.data.entity.gridtape.module.config;

import java.util.Map;

/**
 * Config for GridTape module type D which displays an item based on title and body
 * text from the asset at the given index from the item assets.
 */
public class CellDUiModuleConfig extends UiModuleConfig.CellModuleConfig {

    public static final int DEFAULT_ASSET_INDEX = 0;
    public static final boolean DEFAULT_TITLE_HIDDEN = false;
    public static final boolean DEFAULT_SUBTITLE_HIDDEN = false;

    private final boolean mDoHideTitle;
    private final boolean mDoHideSubtitle;

    /**
     * Initialize the UiModuleConfig for GridTape module type D.
     * @param assetIndex The index of the item asset which this module is to render.
     * @param hideTitle Display the title or not.
     * @param hideSubtitle Display the subtitle or not.
     */
    public CellDUiModuleConfig(int assetIndex,
                               Map<ImageMapKey, ImageMap> imageMaps,
                               boolean hideTitle,
                               boolean hideSubtitle) {
        super(assetIndex, imageMaps);
        // hideTitle and hideSubtitle are adjacent booleans, so swapping them at a call site still
        // compiles and hides the wrong text.
        mDoHideTitle = hideTitle;
        mDoHideSubtitle = hideSubtitle;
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
        return new CellDUiModuleConfig(newAssetIndex,
                                       this.getImageMaps(),
                                       mDoHideTitle,
                                       mDoHideSubtitle);
    }
}
