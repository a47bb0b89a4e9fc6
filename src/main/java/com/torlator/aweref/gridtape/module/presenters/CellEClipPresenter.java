/*
 * Fills an E-layout grid cell from a Video of type CLIP. canPopulate requires a CellEUiModule and
 * a present clip. onReady sets the lock from the auth flag, writes the title and subtitle, then
 * sets the background, all via CellPresenterHelper. onReady casts without checking, so it relies
 * on canPopulate's acceptance.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellEUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellEUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellEClipPresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public CellEClipPresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The enum == test rejects every type but CLIP, and && keeps the cast behind instanceof
        // Video.
        return uiModule instanceof CellEUiModule
                && asset.isPresent()
                && asset.get() instanceof Video
                && ((Video) asset.get()).getType() == VideoType.CLIP;
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellEUiModule cellUiModule = (CellEUiModule) uiModule;
        Video content = (Video) asset.get();
        CellEUiModuleViewHolder viewHolder = cellUiModule.getViewHolder();

        // The lock view is set from requiresAuth() before the text is written.
        mCellPresenterHelper.setLockVisibility(uiModule, content.getAuthInfo().requiresAuth(), viewHolder.lock);

        // Both text fields come from general info, not promo info, and are written with no config
        // switch, unlike the D cells.
        mCellPresenterHelper.setText(viewHolder.title, content.getGeneralInfo().getTitle());
        mCellPresenterHelper.setText(viewHolder.subtitle, content.getGeneralInfo().getSubtitle());

        mCellPresenterHelper.populateBackground(uiModule, cellUiModule.getModuleConfig(), content.getImages(), viewHolder.background);
    }
}
