/*
 * Adapts a flat list of GridAsset objects into RecyclerView items. For each asset it looks up a
 * module definition by the asset's type descriptor and wraps a fresh copy of that module's config
 * in an ItemDefinition that uses one shared layout. Callers fill the list returned by
 * getAssetsList and then notify the adapter. The item count is the list size, and every position
 * binds with the same content item id given at construction.
 */
package com.torlator.aweref.gridtape.adapter;

import android.content.Context;

import com.torlator.awe.data.entity.asset.AssetTypeDescriptor;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.item.ItemDefinition;
import com.torlator.awe.data.entity.gridtape.item.Layout;
import com.torlator.awe.data.entity.gridtape.module.ModuleDefinition;
import com.torlator.awe.data.entity.gridtape.module.config.UiModuleConfig;
import com.torlator.aweref.gridtape.module.UiModuleBinder;
import com.torlator.aweref.gridtape.module.UiModuleFactory;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.ui.gridsystem.GridUnit;
import com.torlator.ui.gridsystem.Offset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssetTypeUiModuleAdapter extends BaseUiModuleAdapter {

    /**
     * Lookup from asset type descriptor to module definition; a descriptor missing here makes
     * getItemDefinition throw a RuntimeException for that position.
     */
    private Map<AssetTypeDescriptor, ModuleDefinition> mAssetTypeModuleMap;
    /**
     * The only source of items, read by position; getAssetsList returns this same list, so callers
     * add or remove assets through it.
     */
    private final List<GridAsset> mAssets;

    private Layout mDefaultLayout;
    private ItemDefinition.ItemId mContentItemId;

    public AssetTypeUiModuleAdapter(
            Context context,
            UiModuleFactory uiModuleFactory,
            UiModuleBinder uiModuleBinder,
            int numberOfColumns,
            boolean scrollable,
            Map<AssetTypeDescriptor,ModuleDefinition> assetTypeModuleMap,
            ItemDefinition.ItemId contentItemId) {

        super(context,
                uiModuleFactory,
                uiModuleBinder,
                numberOfColumns,
                scrollable);

        mAssets = new ArrayList<>();
        // Starts as two GridUnit(-1) sizes with a zero offset; setDefaultLayout replaces it, and
        // every item definition built afterwards uses the new layout.
        mDefaultLayout = new Layout(
                new GridUnit(-1),
                new GridUnit(-1),
                new Offset(new GridUnit(0), new GridUnit(0)));

        mAssetTypeModuleMap = assetTypeModuleMap;
        mContentItemId = contentItemId;
    }

    public void setDefaultLayout(Layout layout) {
        mDefaultLayout = layout;
    }

    public Layout getDefaultLayout() {
        return mDefaultLayout;
    }

    public List<GridAsset> getAssetsList() {
        return mAssets;
    }

    @Override
    protected ItemDefinition.ItemId getContentItemId(int position) {
        // Ignores the position, so every item binds against the single id from the constructor,
        // while the base version reads the id from each item definition.
        return mContentItemId;
    }

    @Override
    public ItemDefinition getItemDefinition(int position) {
        GridAsset asset = mAssets.get(position);
        AssetTypeDescriptor atd = asset.getAssetTypeDescriptor();


        ModuleDefinition md = mAssetTypeModuleMap.get(atd);
        if (md == null) {
            throw new RuntimeException("Don't know how to map this assetType: " + atd);
        }

        UiModuleConfig uiModuleConfig;
        // Cell configs are copied with their position so each item's config carries it; other
        // configs get a plain copy. A new copy on every call keeps items from sharing one config
        // object.
        if (md.getConfig() instanceof UiModuleConfig.CellModuleConfig) {
            uiModuleConfig = ((UiModuleConfig.CellModuleConfig) md.getConfig()).copy(position);
        } else {
            uiModuleConfig = md.getConfig().copy();
        }

        ModuleDefinition copy = new ModuleDefinition(md.getName(), uiModuleConfig);

        // The definition's own id is null; the id used for binding comes from getContentItemId
        // instead.
        ItemDefinition id = new ItemDefinition(
                null,
                mDefaultLayout,
                copy);

        return id;
    }

    @Override
    protected void bindData(BaseUiModule uiModule, ItemDefinition.ItemId contentItemId, ItemDefinition itemDefinition) {

        try {
            // Rethrows binding state errors, such as a view size that was never set, as a new
            // IllegalStateException that keeps the message and wraps the original.
            super.bindData(uiModule, contentItemId, itemDefinition);
        } catch (IllegalStateException ise) {
            throw new IllegalStateException(ise.getMessage(), ise);
        }
    }


    @Override
    public int getAbsoluteItemCount() {
        return mAssets.size();
    }
}
