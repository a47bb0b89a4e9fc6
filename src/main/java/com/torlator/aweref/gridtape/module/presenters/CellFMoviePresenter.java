/*
 * Fills a CellFUiModule from a Video whose isMovie() is true, and reports sponsor statistics when
 * the cell is displayed. canPopulate matches the module and asset. onReady runs the shared
 * CellPresenterHelper through call-to-action buttons, promo title and subtitle behind config
 * flags, snipe, divider, background and finally the sponsor views. onDisplay reads the same Video
 * again and pings sponsor stats with its sponsors and ad parameters. No lock visibility is set for
 * movies.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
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
 * UI Module presenter for a CellFUiModule whose GridAssset is a Movie Video.
 */
public class CellFMoviePresenter extends BaseUiModulePresenter {

    /**
     * Logger tagged with this class's simple name; used only to trace onDisplay calls.
     */
    private static final Logger LOGGER = new Logger(CellFMoviePresenter.class.getSimpleName());

    private final CellPresenterHelper mCellPresenterHelper;

    /**
     * Factory given to populateCtas to build the buttons; it is assigned only in the constructor.
     */
    private CallToActionButtonFactory mCallToActionButtonFactory;

    /**
     * Default constructor, given a CellPresenterHelper.
     *
     * @param cellPresenterHelper the CellPresenterHelper clients can use to ensure a well-formed
     *                            and configured CellFUiModule.
     */
    public CellFMoviePresenter(CellPresenterHelper cellPresenterHelper,
                                CallToActionButtonFactory callToActionButtonFactory) {
        super();
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = callToActionButtonFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule module, Optional<GridAsset> asset) {
        // instanceof Video precedes the cast, so isMovie() runs only on a real Video; unlike the
        // clip and episode presenters, the match is by isMovie() rather than by comparing
        // getType().
        return module instanceof CellFUiModule &&
            asset.isPresent() &&
            asset.get() instanceof Video &&
            ((Video) asset.get()).isMovie();
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The casts and get() assume canPopulate accepted these arguments; a mismatch throws
        // before any view is written.
        CellFUiModule module = (CellFUiModule) uiModule;
        CellFUiModuleConfig moduleConfig = module.getModuleConfig();
        CellFUiModuleViewHolder viewHolder = module.getViewHolder();
        UiModuleDataMapper dataMapper = module.getDataMapper();
        Video containerAsset = (Video) asset.get();
        // A count of 0 or less skips button building; a count of 2, for example, passes a limit of
        // 2 and the mapper's call-to-action list to the helper.
        int numberCtasToShow = moduleConfig.getNumberOfCtas();
        if (numberCtasToShow > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer,
                            mCallToActionButtonFactory,
                            uiModule.getActionHandler(),
                            dataMapper.getCallToActions(containerAsset),
                            numberCtasToShow);
        }
        // Title and subtitle come from the promo info and are set only when their config flags
        // allow it; each flag is checked on its own.
        if (module.getModuleConfig().doShowTitle()) {
            mCellPresenterHelper.setText(viewHolder.title,
                            containerAsset.getPromoInfo().getPromoTitle());
        }
        if (module.getModuleConfig().doShowSubtitle()) {
            mCellPresenterHelper.setText(viewHolder.subtitle,
                            containerAsset.getPromoInfo().getPromoSubtitle());
        }
        mCellPresenterHelper.populateSnipe(uiModule,
                        containerAsset.getSnipes(), viewHolder.snipe);
        // The CTA count is passed even when it is 0, together with the mapper's list, so the
        // helper has both when it decides the divider's visibility.
        mCellPresenterHelper.setDividerVisibility(
                        numberCtasToShow,
                        dataMapper.getCallToActions(containerAsset),
                        null,
                        viewHolder.divider);
        mCellPresenterHelper.populateBackground(uiModule,
                        moduleConfig,
                        containerAsset.getImages(), viewHolder.background);
        // Sponsor data fills both the sponsored-by view and the ad view; this runs after the
        // background is populated.
        mCellPresenterHelper.populateSponsor(uiModule,
                        containerAsset.getSponsors(),
                        viewHolder.sponsoredBy,
                        viewHolder.ad);
    }

    /**
     * Called separately from onReady with the same kind of arguments; the cast assumes the asset
     * is a present Video, since no canPopulate check is made here, and an absent Optional throws
     * IllegalStateException.
     */
    @Override
    public void onDisplay(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        LOGGER.v("onDisplay()");
        // Sponsors and ad parameters are read from the same asset that onReady used for the
        // sponsor views, so the ping matches what was shown.
        Video containerAsset = (Video) asset.get();
        mCellPresenterHelper.pingSponsorStats(
                containerAsset.getSponsors(),
                containerAsset.getAdParameters());
    }
}
