package com.torlator.awe.data.entity.gridtape.module.config;

import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.item.Layout;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;

import java.util.Map;

/**
 * Configuration for a filmstrip which displays cells for several item assets rendered by
 * child modules.
 */
public class FilmstripUiModuleConfig extends UiModuleConfig.DynamicModuleConfig {


    /**
     * Integer.MAX_VALUE is the largest int, so any real cell count stays below it.
     */
    public static final int DISPLAY_COUNT_NO_LIMIT = Integer.MAX_VALUE;

    /**
     * Initialize this FilmstripUiModuleConfig object.
     *
     * @param displayCount The number of module cells this filmstrip should display at once.
     * @param defaultLayout The default layout of child module cells.
     * @param assetTypeModules The default child module definitions to display for each asset in
     *         this module.
     */
    public FilmstripUiModuleConfig(int displayCount,
                                  Layout defaultLayout,
                                  Map<AssetTypeDescriptor, ModuleDefinition> assetTypeModules) {
        // The base class copies the module map into its own HashMap. A null map throws there, and
        // later edits to the caller's map are not seen here.
        super(defaultLayout, assetTypeModules);
        mDisplayCount = displayCount;
    }

    /**
     * @return The number of module cells this filmstrip should display at once.
     */
    public int getDisplayCount() {
        return mDisplayCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UiModuleConfig copy() {
        // The copy builds a fresh map from the unmodifiable view of the modules, but it shares the
        // same Layout object with this instance.
        return new FilmstripUiModuleConfig(this.getDisplayCount(),
                                          this.getDefaultLayout(),
                                          this.getDefaultModules());
    }

    private final int mDisplayCount;
}
