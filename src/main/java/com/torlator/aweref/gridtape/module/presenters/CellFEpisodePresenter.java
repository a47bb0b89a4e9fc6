/*
 * Fills a CellFUiModule from a Video whose type is EPISODE. canPopulate matches the module and
 * asset. onReady pulls the config, view holder and data mapper from the module and calls the
 * shared CellPresenterHelper in order: lock visibility from auth info, call-to-action buttons when
 * the config count is positive, promo title and subtitle behind config flags, snipe, divider and
 * background. The factory passed to the constructor is what the helper uses to build the buttons.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellFUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellFUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellFUiModuleViewHolder;
import com.google.common.base.Optional;

/**
 * UI Module presenter for a CellFUiModule whose GridAssset is a Episode Video.
 */
public class CellFEpisodePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    /**
     * Used only as an argument to populateCtas; it is assigned in the constructor and nowhere else
     * in this class.
     */
    private CallToActionButtonFactory mCallToActionButtonFactory;

    /**
     * Default constructor, given a CellPresenterHelper.
     *
     * @param cellPresenterHelper the CellPresenterHelper clients can use to ensure a well-formed
     *                            and configured CellFUiModule.
     */
    public CellFEpisodePresenter(CellPresenterHelper cellPresenterHelper,
                                 CallToActionButtonFactory callToActionButtonFactory) {
        super();
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = callToActionButtonFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule module, Optional<GridAsset> asset) {
        // instanceof Video is tested before the cast and getType() call, so a Show or Image asset
        // returns false instead of throwing; only VideoType.EPISODE passes.
        return module instanceof CellFUiModule &&
                asset.isPresent() &&
                asset.get() instanceof Video &&
                ((Video) asset.get()).getType() == VideoType.EPISODE;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellFUiModule module = (CellFUiModule) uiModule;
        CellFUiModuleConfig moduleConfig = module.getModuleConfig();
        CellFUiModuleViewHolder viewHolder = module.getViewHolder();
        UiModuleDataMapper dataMapper = module.getDataMapper();
        // The cast and get() assume canPopulate accepted this asset; an absent Optional throws
        // IllegalStateException.
        Video containerAsset = (Video) asset.get();
        mCellPresenterHelper.setLockVisibility(uiModule,
                        containerAsset.getAuthInfo().requiresAuth(), viewHolder.lock);
        // For example, a count of 3 builds buttons from the mapper's list with a limit of 3 passed
        // to the helper, while 0 leaves the CTA container unpopulated.
        int numberCtasToShow = moduleConfig.getNumberOfCtas();
        if (numberCtasToShow > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer,
                    mCallToActionButtonFactory,
                    uiModule.getActionHandler(),
                    dataMapper.getCallToActions(containerAsset),
                    numberCtasToShow);
        }
        // The promo title and subtitle are gated separately, so a config can show one without the
        // other.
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
        // The CTA count and list are passed here even when no buttons were built, so the helper
        // sees the same inputs populateCtas would have seen.
        mCellPresenterHelper.setDividerVisibility(
                        numberCtasToShow,
                        dataMapper.getCallToActions(containerAsset),
                        null,
                        viewHolder.divider);
        mCellPresenterHelper.populateBackground(uiModule,
                        moduleConfig,
                        containerAsset.getImages(), viewHolder.background);
    }
}
