package com.torlator.awe.data.entity.gridtape.module.config;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.item.Layout;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * UI type specific config for a module.
 */
public interface UiModuleConfig {

    /**
     * Instantiate a new UiModuleConfig by copying this instance.
     * @return A new instance initialized using fields from this instance.
     */
    UiModuleConfig copy();

    /**
     * The image maps are owned by the instance: they are copied in on construction and only
     * exposed as a read-only view.
     */
    abstract class CellModuleConfig implements UiModuleConfig {

        protected final int mAssetIndex;
        protected final Map<ImageMapKey, ImageMap> mImageMaps = new HashMap<>();

        /**
         * Initialize the CellConfig with the index of its item asset.
         * @param assetIndex The index of its item asset.
         */
        public CellModuleConfig(int assetIndex, Map<ImageMapKey, ImageMap> imageMaps) {
            mAssetIndex = assetIndex;
            // putAll copies the entries, so later changes to the caller's map do not reach this
            // config. A null map throws here.
            mImageMaps.putAll(imageMaps);
        }

        /**
         * @return The index of its item asset.
         */
        public int getAssetIndex() {
            return mAssetIndex;
        }

        /**
         * Locate and provide any {@link ImageMap} mapped to the provided {@link ImageMapKey} in
         * the {@link CellModuleConfig#mImageMaps} map.
         *
         * @param key The key to use for locating the existing {@link ImageMap} to return.
         * @return A {@code Maybe} with the {@link ImageMap} found, or an error if there is none.
         */
        public Maybe<ImageMap, Void> getImageMap(ImageMapKey key) {
            ImageMap imageMap = mImageMaps.get(key);
            // A missing key gives an error carrying null rather than a null return, so callers
            // must check the Maybe.
            return ((imageMap == null) ? Maybe.error(null) : Maybe.object(imageMap));
        }

        public Map<ImageMapKey, ImageMap> getImageMaps() {
            // The view is read-only but live, and it is what the copy methods pass on, so each
            // copy rebuilds its own HashMap from it.
            return Collections.unmodifiableMap(mImageMaps);
        }

        /**
         * Instantiate a new CellConfig by copying this instance and changing the asset index.
         * @return A new instance initialized using fields from this instance.
         */
        public abstract CellModuleConfig copy(int index);
    }

    /**
     * The module map is copied in, but the layout is held by reference and is not checked for
     * null.
     */
    abstract class DynamicModuleConfig implements UiModuleConfig {
        private Map<AssetTypeDescriptor, ModuleDefinition> mDefaultModules = new HashMap<>();
        private Layout mDefaultLayout;

        /**
         * Initialize this DynamicModuleConfig.
         *
         * @param defaultLayout The default layout of module cells.
         * @param defaultModules The default modules to display for each asset in this module.
         */
        public DynamicModuleConfig(Layout defaultLayout,
                                   Map<AssetTypeDescriptor, ModuleDefinition> defaultModules) {
            mDefaultLayout = defaultLayout;
            // putAll copies the entries, so later changes to the caller's map do not reach this
            // config. A null map throws here.
            mDefaultModules.putAll(defaultModules);
        }

        /**
         * @return The default layout of module cells.
         */
        public Layout getDefaultLayout() {
            return mDefaultLayout;
        }

        /**
         * @return The default modules to display for each asset in this module.
         */
        public Map<AssetTypeDescriptor, ModuleDefinition> getDefaultModules() {
            return Collections.unmodifiableMap(mDefaultModules);
        }
    }
}
