/*
 * Binds a Show asset into a CellAUiModule in the same order the movie presenter uses: CTAs, promo
 * title and subtitle, description, snipe, divider, background and sponsor, with no lock step.
 * onDisplay separately pings sponsor statistics for the Show each time it is called. canPopulate
 * accepts any present Show in a CellAUiModule, and both onReady and onDisplay cast without
 * checking again, so they rely on that gate.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Show;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellAUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellAUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellAUiModuleViewHolder;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

public class CellAShowPresenter extends BaseUiModulePresenter {

    private static final Logger LOGGER = new Logger(CellAShowPresenter.class);
    private final CellPresenterHelper mCellPresenterHelper;
    private CallToActionButtonFactory mCallToActionButtonFactory;

    public CellAShowPresenter(CellPresenterHelper cellPresenterHelper, CallToActionButtonFactory ctaFactory) {
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = ctaFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
        // isPresent() is tested before get(), so an absent asset or a non-Show asset such as a
        // Video simply yields false.
        return ((uiModule instanceof CellAUiModule) &&
                (gridAsset.isPresent()) &&
                (gridAsset.get() instanceof Show));
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
        CellAUiModule cellAUiModule = (CellAUiModule) uiModule;
        CellAUiModuleConfig moduleConfig = cellAUiModule.getModuleConfig();
        // The data mapper is taken from the base module type rather than the cast one; both
        // references point at the same object.
        UiModuleDataMapper dataMapper = uiModule.getDataMapper();

        Show gridAssetShow = (Show) gridAsset.get();
        CellAUiModuleViewHolder viewHolder = cellAUiModule.getViewHolder();

        // CTAs
        int numberOfCtas = moduleConfig.getNumberOfCtas();
        // A count of 0 skips CTA creation, yet the same count is still passed to the divider step.
        if (numberOfCtas > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer,
                    mCallToActionButtonFactory,
                    uiModule.getActionHandler(),
                    dataMapper.getCallToActions(gridAssetShow),
                    numberOfCtas);
        }

        // Title
        if (moduleConfig.doShowTitle()) {
            // This is reached only when the title flag is set. The flags here come from the local
            // moduleConfig rather than a fresh getModuleConfig() call.
            mCellPresenterHelper.setText(viewHolder.title, gridAssetShow.getPromoInfo().getPromoTitle());

        }

        // Subtitle
        if (moduleConfig.doShowSubtitle()) {
            // The subtitle has the same gate through doShowSubtitle(). Sponsor binding, the last
            // step, feeds both the sponsored-by and ad views.
            mCellPresenterHelper.setText(viewHolder.subtitle, gridAssetShow.getPromoInfo().getPromoSubtitle());

        }

        // Description
        mCellPresenterHelper.setText(viewHolder.description, gridAssetShow.getGeneralInfo().getDescription());

        // Snipe
        mCellPresenterHelper.populateSnipe(uiModule, gridAssetShow.getSnipes(), viewHolder.snipe);

        // Divider
        mCellPresenterHelper.setDividerVisibility(numberOfCtas,
                dataMapper.getCallToActions(gridAssetShow),
                gridAssetShow.getGeneralInfo().getDescription(),
                viewHolder.divider);

        // Background
        mCellPresenterHelper.populateBackground(uiModule,
                moduleConfig,
                gridAssetShow.getImages(),
                viewHolder.background);

        // Sponsor
        mCellPresenterHelper.populateSponsor(uiModule,
                gridAssetShow.getSponsors(),
                viewHolder.sponsoredBy,
                viewHolder.ad);
    }

    @Override
    public void onDisplay(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
        LOGGER.v("onDisplay()");

        Show show = (Show) gridAsset.get();
        // The cast assumes canPopulate accepted this asset. Sponsors and ad parameters are read
        // from the Show at display time, not kept from onReady.
        mCellPresenterHelper.pingSponsorStats(show.getSponsors(), show.getAdParameters());
    }
}
