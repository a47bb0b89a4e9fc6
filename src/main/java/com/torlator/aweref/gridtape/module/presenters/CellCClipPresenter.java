/*
 * Fills a CellCUiModule cell from a clip Video. After canPopulate accepts the pairing, onReady
 * reads the cell's CellCUiModuleConfig, view holder and data mapper and drives the shared
 * CellPresenterHelper. The config decides how many call-to-action buttons the injected factory
 * builds and whether the promo title and subtitle are shown. The same mapped call-to-action list
 * also decides the divider's visibility.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellCUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellCUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellCUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellCClipPresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;
    private CallToActionButtonFactory mCallToActionButtonFactory;

    public CellCClipPresenter(CellPresenterHelper cellPresenterHelper,
                              CallToActionButtonFactory callToActionButtonFactory) {
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = callToActionButtonFactory;
    }

    /**
     * Returns true only for a CellCUiModule with a present Video of type CLIP; an EPISODE video is
     * matched by CellCEpisodePresenter instead.
     */
    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        return uiModule instanceof CellCUiModule &&
                asset.isPresent() &&
                asset.get() instanceof Video &&
                ((Video) asset.get()).getType() == VideoType.CLIP;
    }

    /**
     * Expects canPopulate to have passed, because the casts and asset.get() depend on it.
     */
    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        Video videoAsset = (Video) asset.get();
        CellCUiModule cellCUiModule = (CellCUiModule) uiModule;
        CellCUiModuleConfig moduleConfig = cellCUiModule.getModuleConfig();
        CellCUiModuleViewHolder viewHolder = cellCUiModule.getViewHolder();
        UiModuleDataMapper dataMapper = cellCUiModule.getDataMapper();

        mCellPresenterHelper.setLockVisibility(
                uiModule,
                videoAsset.getAuthInfo().requiresAuth(),
                viewHolder.lock);

        // A count of zero or less skips building buttons, but the count is still passed to
        // setDividerVisibility below. With a count of 2, populateCtas receives the mapped list
        // along with 2.
        int numberOfCtas = moduleConfig.getNumberOfCtas();

        if(numberOfCtas > 0) {
            mCellPresenterHelper.populateCtas(
                    viewHolder.ctaContainer,
                    mCallToActionButtonFactory,
                    uiModule.getActionHandler(),
                    dataMapper.getCallToActions(videoAsset),
                    numberOfCtas);
        }
        // Title and subtitle come from the promo info, not from the general info that CellB cells
        // use. When a flag is off, that text view is not set here.
        if(cellCUiModule.getModuleConfig().doShowTitle()) {
            mCellPresenterHelper.setText(
                    viewHolder.title,
                    videoAsset.getPromoInfo().getPromoTitle());
        }
        if(cellCUiModule.getModuleConfig().doShowSubtitle()) {
            mCellPresenterHelper.setText(
                    viewHolder.subtitle,
                    videoAsset.getPromoInfo().getPromoSubtitle());
        }
        mCellPresenterHelper.populateSnipe(
                uiModule,
                videoAsset.getSnipes(),
                viewHolder.snipe);
        // The divider gets the same configured count and mapped call-to-action list as the
        // buttons, so both are decided from the same inputs.
        mCellPresenterHelper.setDividerVisibility(
                numberOfCtas,
                dataMapper.getCallToActions(videoAsset),
                null,
                viewHolder.divider);
        mCellPresenterHelper.populateBackground(
                uiModule,
                moduleConfig,
                videoAsset.getImages(),
                viewHolder.background);
    }

}
