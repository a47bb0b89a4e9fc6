/*
 * Fills a CellBUiModule cell from an Image asset, setting only its background through the shared
 * CellPresenterHelper.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Image;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellBUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellBUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellBImagePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public CellBImagePresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }

    /**
     * Accepts any present Image in a CellBUiModule; no other property of the image is checked.
     */
    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        return uiModule instanceof CellBUiModule &&
                asset.isPresent() &&
                asset.get() instanceof Image;
    }

    /**
     * Expects canPopulate to have passed. Only the background is set here; the view holder's lock,
     * title, subtitle and snipe views are not touched.
     */
    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellBUiModule cellBUiModule = (CellBUiModule) uiModule;
        Image imageAsset = (Image) asset.get();
        CellBUiModuleViewHolder viewHolder = cellBUiModule.getViewHolder();

        mCellPresenterHelper.populateBackground(
                uiModule,
                cellBUiModule.getModuleConfig(),
                imageAsset.getImages(),
                viewHolder.background);
    }

}
