/*
 * Fills a CellEUiModule from an Image asset. canPopulate tells a caller whether this presenter
 * matches a given module and asset. onReady then hands the image list, the module config and the
 * view holder's background view to the shared CellPresenterHelper.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Image;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellEUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellEUiModuleViewHolder;
import com.google.common.base.Optional;

/**
 * UI Module presenter for a CellEUiModule whose GridAsset is an Image.
 */
public class CellEImagePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    /**
     * Default constructor, given a CellPresenterHelper.
     *
     * @param cellPresenterHelper the CellPresenterHelper clients can use to ensure a well-formed
     *                            and configured CellEUiModule.
     */
    public CellEImagePresenter(CellPresenterHelper cellPresenterHelper) {
        super();
        mCellPresenterHelper = cellPresenterHelper;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule module, Optional<GridAsset> asset) {
        // The checks short-circuit left to right, so get() runs only after isPresent() succeeds;
        // an absent asset, a non-CellE module or a non-Image asset yields false without throwing.
        return module instanceof CellEUiModule &&
            asset.isPresent() &&
            asset.get() instanceof Image;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // Both casts assume canPopulate returned true for these same arguments; otherwise they
        // throw ClassCastException, or get() throws IllegalStateException on an absent Guava
        // Optional.
        CellEUiModule module = (CellEUiModule) uiModule;
        Image containerAsset = (Image) asset.get();
        CellEUiModuleViewHolder viewHolder = module.getViewHolder();
        mCellPresenterHelper.populateBackground(
                uiModule,
                module.getModuleConfig(),
                containerAsset.getImages(),
                viewHolder.background
        );
    }
}
