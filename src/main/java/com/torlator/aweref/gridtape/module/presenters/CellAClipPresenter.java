/*
 * Fills a CellAUiModule from a Video whose type is CLIP. canPopulate accepts only that pairing.
 * onReady then reads the module's config, view holder and data mapper and passes each asset field
 * to the shared CellPresenterHelper, which does the view work. Lock, CTAs, title, subtitle,
 * description, snipe, divider and background are set in that order, and the config gates the CTAs,
 * title and subtitle. The other lifecycle callbacks keep the base class's logging-only behaviour.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellAUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellAUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellAUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellAClipPresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;
    /**
     * Passed to the helper to build CTA buttons, and only read when the config asks for at least
     * one CTA.
     */
    private CallToActionButtonFactory mCallToActionButtonFactory;

    public CellAClipPresenter(CellPresenterHelper cellPresenterHelper, CallToActionButtonFactory ctaFactory) {
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = ctaFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
        // The && chain short-circuits, so get() runs only after isPresent() and the Video cast
        // only after the instanceof test. A Video whose type is EPISODE returns false here, while
        // CellAEpisodePresenter accepts it.
        return ((uiModule instanceof CellAUiModule) &&
                (gridAsset.isPresent()) &&
                (gridAsset.get() instanceof Video) &&
                (((Video) gridAsset.get()).getType() == VideoType.CLIP));
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> gridAsset) {
        CellAUiModule cellAUiModule = (CellAUiModule) uiModule;
        CellAUiModuleConfig moduleConfig = cellAUiModule.getModuleConfig();
        CellAUiModuleViewHolder viewHolder = cellAUiModule.getViewHolder();
        UiModuleDataMapper dataMapper = cellAUiModule.getDataMapper();

        // This unchecked cast and get() assume canPopulate returned true; an absent asset would
        // make Guava's Optional.get() throw IllegalStateException.
        Video gridAssetVideo = (Video) gridAsset.get();

        // Lock
        mCellPresenterHelper.setLockVisibility(uiModule, gridAssetVideo.getAuthInfo().requiresAuth(), viewHolder.lock);

        // CTAs
        int numberOfCtas = moduleConfig.getNumberOfCtas();
        // A count of 0 or less skips CTA building entirely, yet the same count still reaches
        // setDividerVisibility below.
        if (numberOfCtas > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer,
                    mCallToActionButtonFactory,
                    uiModule.getActionHandler(),
                    dataMapper.getCallToActions(gridAssetVideo),
                    numberOfCtas);
        }

        // Title
        if (cellAUiModule.getModuleConfig().doShowTitle()) {
            // This runs only when doShowTitle() is true; otherwise this method does not write the
            // title view at all.
            mCellPresenterHelper.setText(viewHolder.title, gridAssetVideo.getPromoInfo().getPromoTitle());

        }

        // Subtitle
        if (cellAUiModule.getModuleConfig().doShowSubtitle()) {
            // The subtitle has the same gate through doShowSubtitle(); the description that
            // follows is set unconditionally.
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
    }
}
