/*
 * Fills a CellFUiModule from an Image asset. canPopulate accepts only that pairing. onReady builds
 * call-to-action buttons when the module config requests any, using the data mapper's
 * call-to-actions for the image and the factory given at construction, then fills the background
 * from the image list. This presenter sets no title, subtitle, lock, snipe or divider.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Image;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellFUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellFUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellFUiModuleViewHolder;
import com.google.common.base.Optional;

/**
 * UI Module presenter for a CellFUiModule whose GridAsset is a Image.
 */
public class CellFImagePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    /**
     * The factory passed to populateCtas to build buttons; it is assigned only in the constructor.
     */
    private CallToActionButtonFactory mCallToActionButtonFactory;

    /**
     * Default constructor, given a CellPresenterHelper.
     *
     * @param cellPresenterHelper the CellPresenterHelper clients can use to ensure a well-formed
     *                            and configured CellFUiModule.
     */
    public CellFImagePresenter(CellPresenterHelper cellPresenterHelper,
                                CallToActionButtonFactory callToActionButtonFactory) {
        super();
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = callToActionButtonFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule module, Optional<GridAsset> asset) {
        // Short-circuit order means get() is reached only for a present asset, and any CellF
        // module with a non-Image asset returns false.
        return module instanceof CellFUiModule &&
            asset.isPresent() &&
            asset.get() instanceof Image;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // Assumes the arguments already passed canPopulate; otherwise the casts or get() throw
        // before any view changes.
        CellFUiModule module = (CellFUiModule) uiModule;
        CellFUiModuleConfig moduleConfig = module.getModuleConfig();
        CellFUiModuleViewHolder viewHolder = module.getViewHolder();
        UiModuleDataMapper dataMapper = module.getDataMapper();
        Image containerAsset = (Image) asset.get();
        // When the config count is 0 or negative no buttons are built; a count of 1, for example,
        // passes a limit of 1 and the mapper's full list to populateCtas.
        int numberCtasToShow = moduleConfig.getNumberOfCtas();
        if (numberCtasToShow > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer,
                            mCallToActionButtonFactory,
                            uiModule.getActionHandler(),
                            dataMapper.getCallToActions(containerAsset),
                            numberCtasToShow);
        }
        // The background is filled from the image's own image list with the module config, whether
        // or not any buttons were built.
        mCellPresenterHelper.populateBackground(uiModule,
                        moduleConfig,
                        containerAsset.getImages(), viewHolder.background);
    }
}
