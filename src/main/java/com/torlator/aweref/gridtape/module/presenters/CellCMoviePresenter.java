/*
 * Fills a C-layout grid cell from a Video whose isMovie() is true. canPopulate gates on module
 * type, asset presence and that flag. onReady pushes buttons, promo title and subtitle, snipe,
 * divider, background and sponsor into the CellCUiModuleViewHolder via CellPresenterHelper. The
 * module config sets the button count and whether each text field is written. onReady casts
 * without checking, so it relies on canPopulate having accepted the same pair.
 */
package com.torlator.aweref.gridtape.module.presenters;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.gridtape.module.config.CellCUiModuleConfig;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.aweref.gridtape.module.impl.CellCUiModule;
import com.torlator.aweref.gridtape.module.viewholders.CellCUiModuleViewHolder;
import com.google.common.base.Optional;

public class CellCMoviePresenter extends BaseUiModulePresenter {

    private final CellPresenterHelper mCellPresenterHelper;
    private CallToActionButtonFactory mCallToActionButtonFactory;

    public CellCMoviePresenter(CellPresenterHelper cellPresenterHelper, CallToActionButtonFactory callToActionButtonFactory) {
        mCellPresenterHelper = cellPresenterHelper;
        mCallToActionButtonFactory = callToActionButtonFactory;
    }

    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        // The Video cast in the last term is reached only after instanceof Video holds, because &&
        // stops at the first false term.
        return uiModule instanceof CellCUiModule
                && asset.isPresent()
                && asset.get() instanceof Video
                && ((Video) asset.get()).isMovie();
    }

    @Override
    public void onReady(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        CellCUiModule cellUiModule = ((CellCUiModule) uiModule);
        CellCUiModuleConfig config = cellUiModule.getModuleConfig();
        CellCUiModuleViewHolder viewHolder = cellUiModule.getViewHolder();
        UiModuleDataMapper dataMapper = cellUiModule.getDataMapper();
        Video movie = (Video) asset.get();

        int numCtas = config.getNumberOfCtas();
        // With a count of 0 no buttons are built, but the divider step below still receives that 0
        // together with the action list.
        if( numCtas > 0) {
            mCellPresenterHelper.populateCtas(viewHolder.ctaContainer, mCallToActionButtonFactory, uiModule.getActionHandler(), dataMapper.getCallToActions(movie), numCtas);
        }

        // When doShowTitle is false this method does not write the title view, and the subtitle
        // check below works the same way.
        if (cellUiModule.getModuleConfig().doShowTitle()) {
            mCellPresenterHelper.setText(viewHolder.title, movie.getPromoInfo().getPromoTitle());
        }

        if (cellUiModule.getModuleConfig().doShowSubtitle()) {
            mCellPresenterHelper.setText(viewHolder.subtitle, movie.getPromoInfo().getPromoSubtitle());
        }
        mCellPresenterHelper.populateSnipe(uiModule, movie.getSnipes(), viewHolder.snipe);

        // The divider gets the same count and action list as the button step, so both steps work
        // from one config value.
        mCellPresenterHelper.setDividerVisibility(numCtas, dataMapper.getCallToActions(movie), null, viewHolder.divider);

        mCellPresenterHelper.populateBackground(uiModule, config, movie.getImages(), viewHolder.background);

        // Sponsor data is handed to the helper along with two target views, sponsoredBy and ad.
        mCellPresenterHelper.populateSponsor(uiModule, movie.getSponsors(), viewHolder.sponsoredBy, viewHolder.ad);
    }
}
