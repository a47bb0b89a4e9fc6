/*
 * Fills a D-layout grid cell from an Image asset by passing the image's pictures and the module
 * config to CellPresenterHelper for the background view. canPopulate accepts a CellDUiModule with
 * a present Image. onReady casts without checking, so it relies on that acceptance.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Image;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellDUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellDUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellDImagePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public CellDImagePresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // An absent Optional returns false before asset.get() is called, because && stops at the
        // first false term.
        return uiModule instanceof CellDUiModule
                && asset.isPresent()
                && asset.get() instanceof Image;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellDUiModule module = (CellDUiModule) uiModule;
        Image image = (Image) asset.get();
        CellDUiModuleViewHolder viewHolder = module.getViewHolder();

        // Background is the only view written here.
        mCellPresenterHelper.populateBackground(uiModule, module.getModuleConfig(), image.getImages(), viewHolder.background);
    }
}
