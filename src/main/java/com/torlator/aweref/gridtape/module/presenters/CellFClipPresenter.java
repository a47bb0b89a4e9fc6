/*
 * Fills a CellFUiModule from a Video whose type is CLIP. canPopulate matches the module and asset.
 * onReady reads the module's config, view holder and data mapper, then drives the shared
 * CellPresenterHelper in a fixed sequence: lock visibility from the video's auth info,
 * call-to-action buttons when the config asks for any, optional promo title and subtitle, snipe,
 * divider and background. The CallToActionButtonFactory given at construction is passed to the
 * helper to build the buttons.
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
 * UI Module presenter for a CellFUiModule whose GridAssset is a Clip Video.
 */
public class CellFClipPresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    /**
     * Handed to populateCtas on each onReady whose config asks for at least one call-to-action; it
     * is assigned only in the constructor.
     */
    private CallToActionButtonFactory mCallToActionButtonFactory;

    /**
     * Default constructor, given a CellPresenterHelper.
     *
     * @param cellPresenterHelper the CellPresenterHelper clients can use to ensure a well-formed
     *                            and configured CellFUiModule.
     */
    public CellFClipPresenter(CellPresenterHelper cellPresenterHelper,
                                CallToActionButtonFactory callToActionButtonFactory) {
        super();
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = callToActionButtonFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule module, Optional<GridAsset> asset) {
        // The type is compared with ==, so a CellF module holding an EPISODE Video is rejected
        // here and accepted by CellFEpisodePresenter.canPopulate instead.
        return module instanceof CellFUiModule &&
            asset.isPresent() &&
            asset.get() instanceof Video &&
            ((Video) asset.get()).getType() == VideoType.CLIP;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellFUiModule module = (CellFUiModule) uiModule;
        CellFUiModuleConfig moduleConfig = module.getModuleConfig();
        CellFUiModuleViewHolder viewHolder = module.getViewHolder();
        UiModuleDataMapper dataMapper = module.getDataMapper();
        Video containerAsset = (Video) asset.get();
        // The lock indicator's visibility follows requiresAuth() from the video's auth info.
        mCellPresenterHelper.setLockVisibility(uiModule,
                        containerAsset.getAuthInfo().requiresAuth(), viewHolder.lock);
        // A count of 0 or less skips button building entirely; for example, a config count of 2
        // passes 2 to populateCtas along with the full call-to-action list from the data mapper.
        int numberCtasToShow = moduleConfig.getNumberOfCtas();
        if (numberCtasToShow > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer,
                            mCallToActionButtonFactory,
                            uiModule.getActionHandler(),
                            dataMapper.getCallToActions(containerAsset),
                            numberCtasToShow);
        }
        // Title and subtitle are written only when their config flags are set and come from the
        // promo info; when a flag is false this method leaves that view untouched.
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
        // The divider call receives the CTA count even when it is 0, together with the mapper's
        // call-to-action list, so the helper has both when it sets the divider's visibility.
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
