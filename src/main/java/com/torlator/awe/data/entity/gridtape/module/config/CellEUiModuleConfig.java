package com.torlator.awe.data.entity.gridtape.module.config;

import java.util.Map;

/**
 * Config for GridTape module type E.
 */
public class CellEUiModuleConfig extends UiModuleConfig.CellModuleConfig {

    public static final int DEFAULT_ASSET_INDEX = 0;
    public static final int DEFAULT_NUMBER_OF_CTAS = 3;

    private final int mNumberOfCtas;

    /**
     * Initialize the UiModuleConfig for GridTape module type E.
     * @param assetIndex The index of the item asset which this module is to render.
     * @param numberOfCtas The number of calls to action.
     */
    public CellEUiModuleConfig(int assetIndex,
                               Map<ImageMapKey, ImageMap> imageMaps,
                               int numberOfCtas) {
        super(assetIndex, imageMaps);
        // Stored without a range check, so zero or negative counts are kept as given.
        mNumberOfCtas = numberOfCtas;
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
        return new CellEUiModuleConfig(newAssetIndex, this.getImageMaps(), getNumberOfCtas());
    }
}
