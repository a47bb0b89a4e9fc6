/*
 * Fills a D-layout grid cell from a Video of type CLIP. canPopulate requires a CellDUiModule and a
 * present clip. onReady sets the lock from the clip's auth flag, then the config-gated promo title
 * and subtitle, the snipe and the background, all through CellPresenterHelper. Unlike the C cells,
 * no buttons are built here. onReady casts without checking, so it relies on canPopulate's
 * acceptance.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellDUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellDUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellDClipPresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;

    public CellDClipPresenter(CellPresenterHelper cellPresenterHelper) {
        mCellPresenterHelper = cellPresenterHelper;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The type is compared with == on the enum, so an EPISODE or any other type returns false,
        // and the cast runs only once instanceof Video holds.
        return uiModule instanceof CellDUiModule
                && asset.isPresent()
                && asset.get() instanceof Video
                && ((Video) asset.get()).getType() == VideoType.CLIP;

    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellDUiModule module = (CellDUiModule) uiModule;
        Video clip = (Video) asset.get();
        CellDUiModuleViewHolder viewHolder = module.getViewHolder();

        // The lock view is set from requiresAuth() before any text is written.
        mCellPresenterHelper.setLockVisibility(uiModule, clip.getAuthInfo().requiresAuth(), viewHolder.lock);

        // When doShowTitle or doShowSubtitle is false, this method does not write that view.
        if (module.getModuleConfig().doShowTitle()) {
            mCellPresenterHelper.setText(viewHolder.title, clip.getPromoInfo().getPromoTitle());
        }

        if (module.getModuleConfig().doShowSubtitle()) {
            mCellPresenterHelper.setText(viewHolder.subtitle, clip.getPromoInfo().getPromoSubtitle());
        }

        mCellPresenterHelper.populateSnipe(uiModule, clip.getSnipes(), viewHolder.snipe);

        mCellPresenterHelper.populateBackground(uiModule, module.getModuleConfig(), clip.getImages(), viewHolder.background);
    }
}
