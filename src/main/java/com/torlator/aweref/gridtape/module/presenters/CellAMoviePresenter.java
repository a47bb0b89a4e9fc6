/*
 * Presents movie Videos in a CellAUiModule. canPopulate matches on isMovie() rather than the
 * VideoType comparison used by the clip and episode presenters. onReady fills the same fields
 * those presenters fill, then finishes with a sponsor step that feeds both the sponsored-by and ad
 * views. This presenter also overrides onDisplay to report sponsor statistics, so each display
 * event sends a ping while onReady only binds views. Both methods cast the asset to Video
 * unchecked, so they depend on canPopulate having accepted the pair first.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellAUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellAUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellAUiModuleViewHolder;
import com.torlator.log.Logger;
import com.google.common.base.Optional;

public class CellAMoviePresenter extends BaseUiModulePresenter {

    /**
     * This logger is separate from the base logger and is built from the Class rather than its
     * simple name.
     */
    private static final Logger LOGGER = new Logger(CellAMoviePresenter.class);
    private final CellPresenterHelper mCellPresenterHelper;
    private CallToActionButtonFactory mCallToActionButtonFactory;

    public CellAMoviePresenter(CellPresenterHelper cellPresenterHelper, CallToActionButtonFactory ctaFactory) {
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = ctaFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
        // Short-circuit order keeps get() and the Video cast behind isPresent() and instanceof.
        // The movie test is the Video's own isMovie() result, not a VideoType value.
        return ((uiModule instanceof CellAUiModule) &&
                (gridAsset.isPresent()) &&
                (gridAsset.get() instanceof Video) &&
                (((Video) gridAsset.get()).isMovie()));
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
        CellAUiModule cellAUiModule = (CellAUiModule) uiModule;
        CellAUiModuleConfig moduleConfig = cellAUiModule.getModuleConfig();
        CellAUiModuleViewHolder viewHolder = cellAUiModule.getViewHolder();
        UiModuleDataMapper dataMapper = cellAUiModule.getDataMapper();

        Video gridAssetVideo = (Video) gridAsset.get();

        // Lock
        mCellPresenterHelper.setLockVisibility(uiModule, gridAssetVideo.getAuthInfo().requiresAuth(), viewHolder.lock);

        // CTAs
        int numberOfCtas = moduleConfig.getNumberOfCtas();
        // Only values above 0 build buttons, though the divider step below still receives the raw
        // count.
        if (numberOfCtas > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer,
                    mCallToActionButtonFactory,
                    uiModule.getActionHandler(),
                    dataMapper.getCallToActions(gridAssetVideo),
                    numberOfCtas);
        }

        // Title
        if (cellAUiModule.getModuleConfig().doShowTitle()) {
            // This runs only when doShowTitle() is true; otherwise this method leaves the title
            // view unwritten, and the subtitle follows the same pattern.
            mCellPresenterHelper.setText(viewHolder.title, gridAssetVideo.getPromoInfo().getPromoTitle());

        }

        // Subtitle
        if (cellAUiModule.getModuleConfig().doShowSubtitle()) {
            mCellPresenterHelper.setText(viewHolder.subtitle, gridAssetVideo.getPromoInfo().getPromoSubtitle());

        }

        // Description
        mCellPresenterHelper.setText(viewHolder.description, gridAssetVideo.getGeneralInfo().getDescription());

        // Snipe
        mCellPresenterHelper.populateSnipe(uiModule, gridAssetVideo.getSnipes(), viewHolder.snipe);

        // Divider
        mCellPresenterHelper.setDividerVisibility(numberOfCtas,
                dataMapper.getCallToActions(gridAssetVideo),
                gridAssetVideo.getGeneralInfo().getDescription(),
                viewHolder.divider);

        // Background
        mCellPresenterHelper.populateBackground(uiModule,
                moduleConfig,
                gridAssetVideo.getImages(),
                viewHolder.background);

        // Sponsor
        mCellPresenterHelper.populateSponsor(uiModule,
                gridAssetVideo.getSponsors(),
                viewHolder.sponsoredBy,
                viewHolder.ad);
    }

    @Override
    public void onDisplay(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
        LOGGER.v("onDisplay()");

        Video video = (Video) gridAsset.get();
        // Sponsors and ad parameters are read from the asset again on each display, independent of
        // what onReady bound. An absent or non-Video asset would throw at the cast above, just as
        // in onReady.
        mCellPresenterHelper.pingSponsorStats(video.getSponsors(), video.getAdParameters());
    }
}
