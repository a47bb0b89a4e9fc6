/*
 * Wires the grid-tape UI for Dagger 1. Its provider methods build the call-to-action button
 * factory, a module factory that creates UI modules by name, a presenter factory holding the cell
 * presenters, the binder, the data mapper and the action handler. Dependencies run between them:
 * the binder takes the presenter factory and the action handler, and the presenter factory takes
 * the cell helper and the button factory. Both the button factory and the action handler need a
 * WatchlistAgent that another module must supply. The only state held is the constructor's
 * Context, which the module factory uses, and no method is scoped, so every injection builds new
 * objects.
 */
package com.torlator.aweref.gridtape.ioc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.torlator.awe.data.entity.gridtape.cta.ActionType;
import com.torlator.awe.data.entity.gridtape.module.ModuleName;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.ioc.IocModule;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.cta.ActionHandler;
import com.torlator.aweref.gridtape.cta.DefaultActionHandler;
import com.torlator.aweref.gridtape.cta.view.ActionTypeMapCallToActionButtonFactory;
import com.torlator.aweref.gridtape.cta.view.CallToActionButton;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.cta.view.WatchlistCallToActionButton;
import com.torlator.aweref.gridtape.module.DefaultUiModuleBinder;
import com.torlator.aweref.gridtape.module.DefaultUiModuleDataMapper;
import com.torlator.aweref.gridtape.module.DefaultUiModuleRecyclePoolProxy;
import com.torlator.aweref.gridtape.module.NameHashUiModuleFactory;
import com.torlator.aweref.gridtape.module.UiModuleBinder;
import com.torlator.aweref.gridtape.module.UiModuleDataMapper;
import com.torlator.aweref.gridtape.module.UiModuleFactory;
import com.torlator.aweref.gridtape.module.UiModuleRecyclePoolProxy;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.aweref.gridtape.module.impl.CarouselUiModule;
import com.torlator.aweref.gridtape.module.impl.CellAUiModule;
import com.torlator.aweref.gridtape.module.impl.CellBUiModule;
import com.torlator.aweref.gridtape.module.impl.CellCUiModule;
import com.torlator.aweref.gridtape.module.impl.CellDUiModule;
import com.torlator.aweref.gridtape.module.impl.CellEUiModule;
import com.torlator.aweref.gridtape.module.impl.CellFUiModule;
import com.torlator.aweref.gridtape.module.impl.CellMUiModule;
import com.torlator.aweref.gridtape.module.impl.FilmstripUiModule;
import com.torlator.aweref.gridtape.module.impl.RowUiModule;
import com.torlator.aweref.gridtape.module.impl.SectionBreakUiModule;
import com.torlator.aweref.gridtape.module.impl.TemplateRowUiModule;
import com.torlator.aweref.gridtape.module.impl.WrapRowUiModule;
import com.torlator.aweref.gridtape.module.presenters.CellAClipPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellAEpisodePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellAImagePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellAMoviePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellAShowPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellAdMobAdPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellBClipPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellBEpisodePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellBImagePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellBMoviePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellBShowPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellCClipPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellCEpisodePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellCImagePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellCMoviePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellCShowPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellDClipPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellDEpisodePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellDImagePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellDMoviePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellDShowPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellEClipPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellEEpisodePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellEImagePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellEMoviePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellEShowPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellFClipPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellFEpisodePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellFImagePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellFMoviePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellFShowPresenter;
import com.torlator.aweref.gridtape.module.presenters.CellMMoviePresenter;
import com.torlator.aweref.gridtape.module.presenters.CellPresenterHelper;
import com.torlator.aweref.gridtape.module.presenters.DefaultCellPresenterHelper;
import com.torlator.aweref.gridtape.module.presenters.SectionBreakImagePresenter;
import com.torlator.aweref.gridtape.module.presenters.UiModulePresenterFactory;

import dagger.Provides;

/**
 * complete = false lets this module leave WatchlistAgent unresolved until it is combined with a
 * module that provides it. The injects list names the entry types the graph may be asked for, and
 * the INJECTS keys in the module adapter follow it in the same order.
 */
@dagger.Module(complete = false, injects = {
        UiModuleRecyclePoolProxy.class,
        UiModuleFactory.class,
        UiModuleBinder.class,
        UiModuleFactory.class,
        UiModuleDataMapper.class,
        UiModulePresenterFactory.class,
        ActionHandler.class,
})
public class GridTapeIocModule implements IocModule{

    // Held for the life of the module and used only inside provideUiModuleFactory: it goes to the
    // NameHashUiModuleFactory constructor and to the template-row builder.
    private Context mContext;

    public GridTapeIocModule(Context context) {
        mContext = context;
    }

    @Provides
    public CallToActionButtonFactory provideCallToActionButtonFactory(WatchlistAgent pWatchlistAgent) {
        // The factory holds the WatchlistAgent and a table from ActionType to ButtonConfig. Each
        // config pairs a drawable selector with the button class to use for that action type.
        ActionTypeMapCallToActionButtonFactory factory = new ActionTypeMapCallToActionButtonFactory(pWatchlistAgent);

        factory.put(ActionType.PLAY,
                new ActionTypeMapCallToActionButtonFactory.ButtonConfig(
                        R.drawable.ic_cta_play_selector,
                        CallToActionButton.class));
        factory.put(ActionType.SHOW_DETAIL,
                new ActionTypeMapCallToActionButtonFactory.ButtonConfig(
                        R.drawable.ic_cta_showdetail_selector,
                        CallToActionButton.class));
        // VIDEO_DETAIL reuses the play selector, so its button shows the same drawable as PLAY
        // while keeping a separate action type.
        factory.put(ActionType.VIDEO_DETAIL,
                new ActionTypeMapCallToActionButtonFactory.ButtonConfig(
                        R.drawable.ic_cta_play_selector,
                        CallToActionButton.class));
        // WATCH_LIST is the only entry that uses WatchlistCallToActionButton; the other four
        // action types use the plain CallToActionButton class.
        factory.put(ActionType.WATCH_LIST,
                new ActionTypeMapCallToActionButtonFactory.ButtonConfig(
                        R.drawable.ic_cta_watchlist_add_selector,
                        WatchlistCallToActionButton.class));
        factory.put(ActionType.WEB,
                new ActionTypeMapCallToActionButtonFactory.ButtonConfig(
                        R.drawable.ic_cta_linkto_selector,
                        CallToActionButton.class));

        return factory;
    }

    @Provides
    public UiModuleRecyclePoolProxy provideUiModuleRecyclePoolProxy() {
        // A new RecycledViewPool is created on every call. Recycled views are shared only among
        // holders of the same proxy, so two separately injected module factories do not share
        // recycled views.
        return new DefaultUiModuleRecyclePoolProxy(new RecyclerView.RecycledViewPool());
    }

    @Provides
    public UiModuleFactory provideUiModuleFactory(UiModuleRecyclePoolProxy pModuleRecyclePoolProxy) {

        // The factory is built from the Context, the TemplateRowModuleName class and the pool
        // proxy. The template-row builder below is keyed by a constant of that separate name type,
        // while the other builders use ModuleName keys.
        NameHashUiModuleFactory nameHashUiModuleFactory = new NameHashUiModuleFactory(mContext, TemplateRowUiModule.TemplateRowModuleName.class, pModuleRecyclePoolProxy);

        // Each builder is an anonymous UiModuleBuilder whose newInstance creates the module class
        // for its name from the Context it is given. A new ModuleName only gets a builder from
        // this factory if it has its own putBuilder call here.
        nameHashUiModuleFactory.putBuilder(ModuleName.CAROUSEL, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new CarouselUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.CELL_A, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new CellAUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.CELL_B, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new CellBUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.CELL_C, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new CellCUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.CELL_D, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new CellDUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.CELL_E, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new CellEUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.CELL_F, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new CellFUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.CELL_M, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new CellMUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.FILMSTRIP, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new FilmstripUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.ROW, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new RowUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.SECTION_BREAK, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new SectionBreakUiModule(pContext);
            }
        });

        nameHashUiModuleFactory.putBuilder(ModuleName.WRAP_ROW, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new WrapRowUiModule(pContext);
            }
        });

        // Template Row
        nameHashUiModuleFactory.putBuilder(TemplateRowUiModule.TemplateRowModuleName.TEMPLATE_ROW, new NameHashUiModuleFactory.UiModuleBuilder() {
            @Override
            public BaseUiModule newInstance(Context pContext) {
                return new TemplateRowUiModule(mContext);
            }
        });


        // Returned with thirteen builders: twelve keyed by ModuleName (CAROUSEL, CELL_A to CELL_F,
        // CELL_M, FILMSTRIP, ROW, SECTION_BREAK, WRAP_ROW) plus the template-row builder.
        return nameHashUiModuleFactory;
    }

    @Provides
    public UiModuleDataMapper provideUiModuleDataMapper() {
        // No arguments and no state, so each injection gets a new DefaultUiModuleDataMapper.
        return new DefaultUiModuleDataMapper();
    }

    @Provides
    public UiModuleBinder provideUiModuleBinder(UiModulePresenterFactory pPresenterFactory, ActionHandler pActionHandler) {
        // Both arguments come from this module's own providers, so injecting one binder also
        // builds a new presenter factory and a new action handler for it.
        return new DefaultUiModuleBinder(pPresenterFactory, pActionHandler);
    }

    @Provides
    public UiModulePresenterFactory provideUiModulePresenterFactory(
            CellPresenterHelper pCellPresenterHelper,
            CallToActionButtonFactory pCallToActionButtonFactory) {

        // Created empty here and filled by the addPresenter calls below. Lettered cells A to F
        // each register five presenters, one for each of clip, episode, image, show and movie.
        UiModulePresenterFactory uiModulePresenterFactory = new UiModulePresenterFactory();

        // Cells A, C and F are the only lettered groups given the CallToActionButtonFactory as
        // well as the helper; groups B, D and E receive only the helper.
        uiModulePresenterFactory.addPresenter(new CellAClipPresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellAEpisodePresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellAImagePresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellAShowPresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellAMoviePresenter(pCellPresenterHelper, pCallToActionButtonFactory));

        uiModulePresenterFactory.addPresenter(new CellBClipPresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellBEpisodePresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellBImagePresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellBShowPresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellBMoviePresenter(pCellPresenterHelper));

        uiModulePresenterFactory.addPresenter(new CellCClipPresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellCEpisodePresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellCImagePresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellCShowPresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellCMoviePresenter(pCellPresenterHelper, pCallToActionButtonFactory));

        uiModulePresenterFactory.addPresenter(new CellDClipPresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellDEpisodePresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellDImagePresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellDShowPresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellDMoviePresenter(pCellPresenterHelper));

        uiModulePresenterFactory.addPresenter(new CellEClipPresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellEEpisodePresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellEImagePresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellEShowPresenter(pCellPresenterHelper));
        uiModulePresenterFactory.addPresenter(new CellEMoviePresenter(pCellPresenterHelper));

        uiModulePresenterFactory.addPresenter(new CellFClipPresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellFEpisodePresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellFImagePresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellFShowPresenter(pCellPresenterHelper, pCallToActionButtonFactory));
        uiModulePresenterFactory.addPresenter(new CellFMoviePresenter(pCellPresenterHelper, pCallToActionButtonFactory));

        // Cell M registers a movie presenter only, with no clip, episode, image or show variant.
        uiModulePresenterFactory.addPresenter(new CellMMoviePresenter(pCellPresenterHelper));

        // The ad presenter takes no arguments and so does not share the helper the other
        // presenters use.
        uiModulePresenterFactory.addPresenter(new CellAdMobAdPresenter());

        uiModulePresenterFactory.addPresenter(new SectionBreakImagePresenter(pCellPresenterHelper));

        // The returned factory holds 33 presenters: five each for cells A to F, one for M, one ad
        // presenter and one section-break presenter. Every presenter built with a helper shares
        // the single pCellPresenterHelper from this call, and those given a button factory share
        // one pCallToActionButtonFactory.
        return uiModulePresenterFactory;
    }

    @Provides
    public ActionHandler provideActionHandler(WatchlistAgent pWatchlistAgent) {
        // Each injection wraps the WatchlistAgent supplied by another module in a new
        // DefaultActionHandler, which is then handed to the binder.
        return new DefaultActionHandler(pWatchlistAgent);
    }

    @Provides
    public CellPresenterHelper provideCellPresenterHelper() {
        // No dependencies. Because this provider is unscoped, each presenter factory built through
        // the graph receives its own DefaultCellPresenterHelper.
        return new DefaultCellPresenterHelper();
    }
}
