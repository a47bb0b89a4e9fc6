package com.torlator.awe.data.entity.gridtape.module.config;

import java.util.Map;

/**
 * Config for GridTape module type M.
 */
public class CellMUiModuleConfig extends UiModuleConfig.CellModuleConfig {

    public static final int DEFAULT_ASSET_INDEX = 0;

    /**
     * Initialize the UiModuleConfig for GridTape module type M.
     * @param assetIndex The index of the item asset which this module is to render.
     */
    public CellMUiModuleConfig(int assetIndex,
                               Map<ImageMapKey, ImageMap> imageMaps) {
        super(assetIndex, imageMaps);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UiModuleConfig.CellModuleConfig copy(int newAssetIndex) {
        // This type holds no state beyond the index and image maps, so those are all a copy
        // carries.
        return new CellMUiModuleConfig(newAssetIndex, this.getImageMaps());
    }

    @Override
    public UiModuleConfig copy() {
        return copy(this.getAssetIndex());
    }
}
