/*
 * Presents section-break modules by claiming any SectionBreakUiModule regardless of its asset. On
 * ready, it loads the asset's images into the background and sets the title from the module
 * config. Both steps are delegated to the CellPresenterHelper passed to the constructor.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Image;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.SectionBreakUiModuleConfig;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.SectionBreakUiModule;
import com.torlator.aweref.gridtape.module.viewholders.SectionBreakUiModuleViewHolder;
import com.google.common.base.Optional;

public class SectionBreakImagePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public SectionBreakImagePresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The asset is ignored here, so an asset that is absent or is not an Image still matches.
        return uiModule instanceof SectionBreakUiModule;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        SectionBreakUiModule sectionBreakUiModule = (SectionBreakUiModule) uiModule;
        SectionBreakUiModuleConfig moduleConfig = sectionBreakUiModule.getModuleConfig();

        SectionBreakUiModuleViewHolder viewHolder = sectionBreakUiModule.getViewHolder();

        // Without an Image asset, the background is left as resetView set it; the title is set
        // either way.
        if (asset.isPresent() && asset.get() instanceof Image) {
            Image imageAsset = (Image) asset.get();
            mCellPresenterHelper.populateBackground(uiModule, moduleConfig, imageAsset.getImages(),
                    viewHolder.background);
        }

        mCellPresenterHelper.setText(viewHolder.title, moduleConfig.getTitle());
    }
}
