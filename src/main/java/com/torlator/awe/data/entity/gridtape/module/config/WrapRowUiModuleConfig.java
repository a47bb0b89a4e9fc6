package com.torlator.awe.data.entity.gridtape.module.config;

import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;

import java.util.Map;

/**
 * Configuration for a wrap row which displays cells for several item assets rendered by child
 * modules.
 */
public class WrapRowUiModuleConfig implements UiModuleConfig {

    public static final int DISPLAY_COUNT_NO_LIMIT = Integer.MAX_VALUE;
    private final int mDisplayCount;
    /**
     * Unlike the other configs, this map is held by reference, not copied, and can be replaced
     * through the setter.
     */
    private Map<AssetTypeDescriptor, ModuleDefinition> mDefaultModules;

    /**
     * Initialize this WrapRowUiModuleConfig object.
     *
     * @param displayCount The number of module cells this wrap row should display at once.
     * @param assetTypeModules The default child module definitions to display for each asset in
     *         this module.
     */
    public WrapRowUiModuleConfig(int displayCount,
                                 Map<AssetTypeDescriptor, ModuleDefinition> assetTypeModules) {
        mDisplayCount = displayCount;
        // The caller's map is stored as is, so later edits to it show up here, and null is
        // accepted.
        setDefaultModules(assetTypeModules);
    }

    /**
     * @return The number of module cells this wrap row should display at once.
     */
    public int getDisplayCount() {
        return mDisplayCount;
    }

    public Map<AssetTypeDescriptor, ModuleDefinition> getDefaultModules() {
        // Returns the stored map itself, not a read-only view, so callers can change it.
        return mDefaultModules;
    }

    public void setDefaultModules(Map<AssetTypeDescriptor, ModuleDefinition> defaultModules) {
        mDefaultModules = defaultModules;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UiModuleConfig copy() {
        // The copy is given the same map object, so changes to that map are seen by both this
        // config and its copy.
        return new WrapRowUiModuleConfig(this.getDisplayCount(), this.getDefaultModules());
    }
}
