/*
 * Fills a CellEUiModule from a Show asset. canPopulate accepts only that pairing. onReady sets the
 * title and subtitle from the show's general info and fills the background from its images through
 * the shared CellPresenterHelper.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Show;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellEUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellEUiModuleViewHolder;
import com.google.common.base.Optional;

/**
 * UI Module presenter for a CellEUiModule whose GridAsset is a Show.
 */
public class CellEShowPresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    /**
     * Default constructor, given a CellPresenterHelper.
     *
     * @param cellPresenterHelper the CellPresenterHelper clients can use to ensure a well-formed
     *                            and configured CellEUiModule.
     */
    public CellEShowPresenter(CellPresenterHelper cellPresenterHelper) {
        super();
        mCellPresenterHelper = cellPresenterHelper;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule module, Optional<GridAsset> asset) {
        // Returns false for a non-CellE module, an absent Optional or any asset that is not a
        // Show; get() runs only after isPresent() succeeds.
        return module instanceof CellEUiModule &&
            asset.isPresent() &&
            asset.get() instanceof Show;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The casts assume the arguments already passed canPopulate; a mismatched module or asset
        // throws ClassCastException here, and an absent asset throws IllegalStateException, before
        // any view is written.
        CellEUiModule module = (CellEUiModule) uiModule;
        Show containerAsset = (Show) asset.get();
        CellEUiModuleViewHolder viewHolder = module.getViewHolder();
        mCellPresenterHelper.setText(viewHolder.title, containerAsset.getGeneralInfo().getTitle());
        mCellPresenterHelper.setText(viewHolder.subtitle, containerAsset.getGeneralInfo().getSubtitle());
        mCellPresenterHelper.populateBackground(
                uiModule,
                module.getModuleConfig(),
                containerAsset.getImages(),
                viewHolder.background
        );
    }
}
