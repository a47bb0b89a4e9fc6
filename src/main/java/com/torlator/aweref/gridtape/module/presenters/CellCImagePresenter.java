/*
 * Fills a C-layout grid cell from an Image asset. canPopulate accepts only a CellCUiModule paired
 * with a present Image. onReady then writes call-to-action buttons and the background into that
 * module's view holder through the shared CellPresenterHelper. onReady casts both arguments
 * without checking, so it expects only pairs that canPopulate accepted; any other pair throws.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Image;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellCUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellCUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellCUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellCImagePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;
    private CallToActionButtonFactory mCallToActionButtonFactory;

    public CellCImagePresenter(CellPresenterHelper cellPresenterHelper, CallToActionButtonFactory callToActionButtonFactory) {
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = callToActionButtonFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The && chain stops at the first false term, so asset.get() runs only when the Optional
        // is present, and an absent asset yields false instead of an exception.
        return uiModule instanceof CellCUiModule && asset.isPresent() && asset.get() instanceof Image;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        Image image = (Image) asset.get();
        CellCUiModule module = (CellCUiModule) uiModule;
        CellCUiModuleConfig config = module.getModuleConfig();
        CellCUiModuleViewHolder viewHolder = module.getViewHolder();
        UiModuleDataMapper dataMapper = module.getDataMapper();

        int numCtas = config.getNumberOfCtas();
        // A configured count of zero or less skips the button step, and this method leaves
        // ctaContainer unwritten; with 2, the helper gets the mapped actions and the limit 2.
        if( numCtas > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer, mCallToActionButtonFactory, uiModule.getActionHandler(), dataMapper.getCallToActions(image), numCtas);
        }

        mCellPresenterHelper.populateBackground(uiModule, config, image.getImages(), viewHolder.background);
    }
}
