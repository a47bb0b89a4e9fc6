/*
 * Fills a CellFUiModule from a Show asset and reports sponsor statistics when the cell is
 * displayed. canPopulate accepts only that pairing. onReady drives the shared CellPresenterHelper
 * through call-to-action buttons, promo title and subtitle behind config flags, snipe, divider,
 * background and sponsor views, in that order. onDisplay casts the asset again and pings sponsor
 * stats with the show's sponsors and ad parameters.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Show;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellFUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellFUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellFUiModuleViewHolder;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

/**
 * UI Module presenter for a CellFUiModule whose GridAsset is a Show.
 */
public class CellFShowPresenter extends BaseUiModulePresenter {

    /**
     * Logger built from the class object rather than a name string; used only to trace onDisplay.
     */
    private static final Logger LOGGER = new Logger(CellFShowPresenter.class);

    private final CellPresenterHelper mCellPresenterHelper;

    /**
     * Passed to populateCtas to build buttons; it is assigned only in the constructor.
     */
    private CallToActionButtonFactory mCallToActionButtonFactory;

    /**
     * Default constructor that takes in a CellPresenterHelper.
     *
     * @param cellPresenterHelper the CellPresenterHelper to be used by this class to ensure that
     *                            the CellFUiModule is well-formed and configured.
     */
    public CellFShowPresenter(CellPresenterHelper cellPresenterHelper,
                                CallToActionButtonFactory callToActionButtonFactory) {
        super();
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = callToActionButtonFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule module, Optional<GridAsset> asset) {
        // Returns false for any non-CellF module, an absent Optional or a non-Show asset; get() is
        // called only after isPresent() succeeds.
        return module instanceof CellFUiModule &&
            asset.isPresent() &&
            asset.get() instanceof Show;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellFUiModule module = (CellFUiModule) uiModule;
        CellFUiModuleConfig moduleConfig = module.getModuleConfig();
        // Taken from the base-typed uiModule, which is the same object as module, so it is the
        // same mapper the other CellF presenters read through the cast reference.
        UiModuleDataMapper dataMapper = uiModule.getDataMapper();
        Show containerAsset = (Show) asset.get();
        CellFUiModuleViewHolder viewHolder = module.getViewHolder();
        // For example, a config count of 0 skips populateCtas, while 3 passes a limit of 3 and the
        // mapper's call-to-actions for the show.
        int numberCtasToShow = moduleConfig.getNumberOfCtas();
        if (numberCtasToShow > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer,
                            mCallToActionButtonFactory,
                            uiModule.getActionHandler(),
                            dataMapper.getCallToActions(containerAsset),
                            numberCtasToShow);
        }
        // The config is read once into moduleConfig and reused for both flags; each flag
        // independently controls whether its promo text is written.
        if (moduleConfig.doShowTitle()) {
            mCellPresenterHelper.setText(viewHolder.title, containerAsset.getPromoInfo()
                            .getPromoTitle());
        }
        if (moduleConfig.doShowSubtitle()) {
            mCellPresenterHelper.setText(viewHolder.subtitle, containerAsset.getPromoInfo()
                            .getPromoSubtitle());
        }
        mCellPresenterHelper.populateSnipe(uiModule,
                                containerAsset.getSnipes(), viewHolder.snipe);
        // The divider receives the CTA count and list even when no buttons were built, so its
        // visibility can depend on both.
        mCellPresenterHelper.setDividerVisibility(
                        numberCtasToShow,
                        dataMapper.getCallToActions(containerAsset),
                        null,
                        viewHolder.divider);
        mCellPresenterHelper.populateBackground(uiModule,
                                moduleConfig,
                                containerAsset.getImages(), viewHolder.background);
        // Sponsors fill the sponsored-by and ad views after the background; onDisplay later
        // reports on these same sponsors.
        mCellPresenterHelper.populateSponsor(uiModule,
                        containerAsset.getSponsors(),
                        viewHolder.sponsoredBy,
                        viewHolder.ad);
    }

    /**
     * Runs without a canPopulate check, so the asset must be a present Show; otherwise get()
     * throws IllegalStateException or the cast throws ClassCastException.
     */
    @Override
    public void onDisplay(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        LOGGER.v("onDisplay()");
        Show containerAsset = (Show) asset.get();
        mCellPresenterHelper.pingSponsorStats(
                containerAsset.getSponsors(),
                containerAsset.getAdParameters());
    }
}
