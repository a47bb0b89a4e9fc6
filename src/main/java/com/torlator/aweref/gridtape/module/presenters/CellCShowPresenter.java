/*
 * Fills a C-layout grid cell from a Show asset. canPopulate checks only the module type and that
 * the present asset is a Show. onReady writes buttons, promo title and subtitle, snipe, divider,
 * background and sponsor into the CellCUiModuleViewHolder via CellPresenterHelper, reading the
 * button count and both text switches from the module config. onReady casts without checking, so
 * it relies on canPopulate having accepted the pair.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Show;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellCUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellCUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellCUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellCShowPresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;
    private CallToActionButtonFactory mCallToActionButtonFactory;

    public CellCShowPresenter(CellPresenterHelper cellPresenterHelper, CallToActionButtonFactory callToActionButtonFactory) {
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = callToActionButtonFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // Any Show passes, with no further check on the asset.
        return uiModule instanceof CellCUiModule
                && asset.isPresent()
                && asset.get() instanceof Show;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        Show show = (Show) asset.get();
        CellCUiModule cellUiModule = (CellCUiModule) uiModule;
        CellCUiModuleConfig config = cellUiModule.getModuleConfig();
        CellCUiModuleViewHolder viewHolder = cellUiModule.getViewHolder();
        UiModuleDataMapper dataMapper = cellUiModule.getDataMapper();

        int numCtas = config.getNumberOfCtas();
        // A count of zero or less skips button creation, and this method then leaves ctaContainer
        // unwritten.
        if( numCtas > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer, mCallToActionButtonFactory, uiModule.getActionHandler(), dataMapper.getCallToActions(show), numCtas);
        }

        // Title and subtitle come from the promo info and are written only when the config enables
        // them; when disabled, those views are not written here.
        if (cellUiModule.getModuleConfig().doShowTitle()) {
            mCellPresenterHelper.setText(viewHolder.title, show.getPromoInfo().getPromoTitle());
        }

        if (cellUiModule.getModuleConfig().doShowSubtitle()) {
            mCellPresenterHelper.setText(viewHolder.subtitle, show.getPromoInfo().getPromoSubtitle());
        }
        mCellPresenterHelper.populateSnipe(uiModule, show.getSnipes(), viewHolder.snipe);

        // The divider is decided from the same count and action list used for the buttons above.
        mCellPresenterHelper.setDividerVisibility(numCtas, dataMapper.getCallToActions(show), null, viewHolder.divider);

        mCellPresenterHelper.populateBackground(uiModule, config, show.getImages(), viewHolder.background);

        // Sponsor data goes to the helper with both the sponsoredBy and ad views.
        mCellPresenterHelper.populateSponsor(uiModule, show.getSponsors(), viewHolder.sponsoredBy, viewHolder.ad);

    }
}
