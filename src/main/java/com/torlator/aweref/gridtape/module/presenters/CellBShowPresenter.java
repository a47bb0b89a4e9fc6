/*
 * Fills a CellBUiModule cell from a Show asset with title, subtitle, snipe and background, all set
 * through the shared CellPresenterHelper.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Show;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellBUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellBUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellBShowPresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public CellBShowPresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }

    /**
     * Accepts any present Show in a CellBUiModule; no other property of the show is checked.
     */
    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        return uiModule instanceof CellBUiModule &&
                asset.isPresent() &&
                asset.get() instanceof Show;
    }

    /**
     * Expects canPopulate to have passed. Text comes from the show's general info. No lock
     * visibility is set, so the lock view keeps whatever state it had.
     */
    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellBUiModule cellBUiModule = (CellBUiModule) uiModule;
        Show containerAsset = (Show) asset.get();
        CellBUiModuleViewHolder viewHolder = cellBUiModule.getViewHolder();

        mCellPresenterHelper.setText(
                viewHolder.title,
                containerAsset.getGeneralInfo().getTitle());
        mCellPresenterHelper.setText(
                viewHolder.subtitle,
                containerAsset.getGeneralInfo().getSubtitle());
        mCellPresenterHelper.populateSnipe(
                uiModule,
                containerAsset.getSnipes(),
                viewHolder.snipe);
        mCellPresenterHelper.populateBackground(
                uiModule,
                cellBUiModule.getModuleConfig(),
                containerAsset.getImages(),
                viewHolder.background);
    }

}
