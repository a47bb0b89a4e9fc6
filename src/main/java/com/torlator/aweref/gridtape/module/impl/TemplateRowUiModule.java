/*
 * A row module that fills fixed layout slots with modules chosen by asset type. onReady looks up
 * an asset list by the config's content item id, then treats its item definition's children as
 * placeholders: the i-th child takes the asset at the start index plus i and the module definition
 * mapped to that asset's type. It copies that definition's config, adding the asset index for cell
 * configs, and builds, binds and adds the child using the placeholder's layout. The nested config
 * class carries the content item id, start index and type map, and the nested name class supplies
 * this module's name constant.
 */
package com.torlator.aweref.gridtape.module.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.asset.AssetListDefinition;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.data.entity.gridtape.module.config.UiModuleConfig;
import com.torlator.aweref.gridtape.module.viewholders.UiModuleViewHolder;
import com.torlator.log.Logger;

import java.util.List;
import java.util.Map;

public class TemplateRowUiModule extends BaseUiModule<TemplateRowUiModule.TemplateRowUiModuleConfig, UiModuleViewHolder> {

    private static final Logger LOGGER = new Logger(TemplateRowUiModule.class.getSimpleName());

    private UiModuleViewHolder mViewHolder;

    public TemplateRowUiModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TemplateRowUiModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateRowUiModule(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mViewHolder = new UiModuleViewHolder(this) {
            @Override
            public void resetView() {
                // Removes every child module that onReady added.
                removeAllViews();
            }
        };
    }

    @Override
    public UiModuleViewHolder getViewHolder() {
        return mViewHolder;
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    @Override
    public void onReady() {
        super.onReady();

        TemplateRowUiModuleConfig moduleConfig = getModuleConfig();
        // The data mapper returns either the asset list or an error message, which is logged at
        // the end when the list is absent.
        Maybe<AssetListDefinition, String> maybeData = getDataMapper().getAssetsForId(moduleConfig.getContentItemId());
        if (maybeData.isPresent()) {
            Map<AssetTypeDescriptor, ModuleDefinition> assetTypeModules = moduleConfig.getAssetTypeModules();
            List<ItemDefinition> children = getItemDefinition().getChildren();

            for (int i = 0; i < children.size(); i++) {

                List<GridAsset> assets = maybeData.getObject().getAssets();

                ItemDefinition placeHolderChildDef = children.get(i);

                // With a start index of 2, three children and four assets, children 0 and 1 use
                // assets 2 and 3, and child 2 would need asset 4, so the loop stops there.
                int assetIndex = moduleConfig.getStartAssetIndex() + i;
                if (assetIndex >= assets.size()) {
                    getLogger().w("[onReady] Not enough assets for item at assetIndex=", assetIndex);
                    // The loop breaks instead of continuing because every later child needs an
                    // even larger index, so none of them could get an asset.
                    break;
                }

                GridAsset assetTypeForIndex = maybeData.getObject().getAssets().get(assetIndex);
                AssetTypeDescriptor assetTypeDescriptor = assetTypeForIndex.getAssetTypeDescriptor();

                ModuleDefinition moduleDefinition = assetTypeModules.get(assetTypeDescriptor);
                if (moduleDefinition == null) {
                    getLogger().w("[onReady] No module for asset type at assetIndex=", assetIndex);
                    // An unmapped type skips only this placeholder; later children still use their
                    // own indices, so this slot is simply left without a module.
                    continue;
                }

                /**
                 * if this ModuleDefinition's config is an instanceof CellModuleConfig - set assetIndex
                 */
                UiModuleConfig originalConfig = moduleDefinition.getConfig();
                UiModuleConfig newConfig = null;
                // A cell config is copied with this asset index; any other config is copied
                // unchanged and a warning is logged.
                if (originalConfig instanceof UiModuleConfig.CellModuleConfig) {

                    LOGGER.v("[onReady] item has a CellModuleConfig, setting assetIndex to ", assetIndex);

                    originalConfig = (UiModuleConfig.CellModuleConfig) originalConfig;
                    newConfig = ((UiModuleConfig.CellModuleConfig) originalConfig).copy(assetIndex);
                } else {

                    LOGGER.w("[onReady] could not set assetIndex to: ", originalConfig);
                    newConfig = originalConfig.copy();

                }

                // The new definition keeps the mapped module's name but carries the per-asset
                // config copy instead of the map's own config.
                ModuleDefinition newModuleDefinition = new ModuleDefinition(moduleDefinition.getName(), newConfig);
                // The child gets an id wrapping null and the placeholder's layout, so only the
                // layout comes from the placeholder definition.
                ItemDefinition childDef = new ItemDefinition(new ItemDefinition.ItemId(null),
                                                             placeHolderChildDef.getLayout(),
                                                             newModuleDefinition);

                Maybe<? extends BaseUiModule, String> maybeChildModule = getFactory().build(moduleDefinition.getName());
                if (maybeChildModule.isPresent()) {
                    BaseUiModule childModule = maybeChildModule.getObject();
                    // The binder receives the row's content item id as the item id, not the
                    // child's null id, together with the placeholder's width.
                    getBinder().bind(childModule, childDef.getLayout().getWidth().getValue(),
                                     moduleConfig.getContentItemId(), childDef);
                    addView(childModule);
                }
                else {
                    getLogger().w("[onReady] Child module - ", maybeChildModule.getError());
                }
            }
        } else {
            getLogger().w("[onReady] Data missing - ", maybeData.getError());
        }
    }

    /**
     * Holds what onReady needs: which asset list to read, the first asset index to use, and the
     * module definition for each asset type; its fields are set only in the constructor.
     */
    public static class TemplateRowUiModuleConfig implements UiModuleConfig {

        private ItemDefinition.ItemId mContentItemId;
        private int mStartAssetIndex;
        private Map<AssetTypeDescriptor, ModuleDefinition> mAssetTypeModules;

        public TemplateRowUiModuleConfig(ItemDefinition.ItemId contentItemId,
                                         int startAssetIndex,
                                         Map<AssetTypeDescriptor, ModuleDefinition> assetTypeModules) {
            mContentItemId = contentItemId;
            mStartAssetIndex = startAssetIndex;
            mAssetTypeModules = assetTypeModules;
        }

        public ItemDefinition.ItemId getContentItemId() {
            return mContentItemId;
        }

        public int getStartAssetIndex() {
            return mStartAssetIndex;
        }

        public Map<AssetTypeDescriptor, ModuleDefinition> getAssetTypeModules() {
            return mAssetTypeModules;
        }

        @Override
        public UiModuleConfig copy() {
            // The copy shares the same map instance, so a change to the map made through one
            // config is visible through the other.
            return new TemplateRowUiModuleConfig(mContentItemId, mStartAssetIndex, mAssetTypeModules);
        }
    }

    public static class TemplateRowModuleName extends ModuleName {
        /**
         * Name constant for template row modules; the protected constructor limits new names to
         * this constant and subclasses.
         */
        public static final TemplateRowModuleName TEMPLATE_ROW = new TemplateRowModuleName("TEMPLATE_ROW");
        protected TemplateRowModuleName(String value) { super(value); }
    }
}
