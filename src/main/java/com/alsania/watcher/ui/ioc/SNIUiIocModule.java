/*
 * Dagger module marked as overriding, which replaces three UI bindings. It builds the show-details
 * module from a stored context and page size. Its DisplayVersionHelper appends a fixed suffix to
 * the version text. Its cell presenter helper hides cell dividers.
 */
package com.alsania.watcher.ui.ioc;

import android.content.Context;

import com.torlator.awe.ioc.IocModule;
import com.torlator.awe.version.DisplayVersionHelper;
import com.torlator.aweref.gridtape.module.presenters.CellPresenterHelper;
import com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus;
import com.alsania.watcher.ui.ScrippsCellPresenterHelper;
import com.alsania.watcher.ui.showdetails.ioc.SNIShowDetailsIocModulePlus;

import dagger.Module;
import dagger.Provides;

@Module(
        overrides = true,
        injects = {ShowDetailsIocModulePlus.class, DisplayVersionHelper.class, CellPresenterHelper.class}
)
public class SNIUiIocModule implements IocModule {

    private Context mContext;
    private int mItemsPerPage;

    // These values are only stored here; they reach SNIShowDetailsIocModulePlus on each provider
    // call.
    public SNIUiIocModule(final Context context, final int itemsPerPage) {
        mContext = context;
        mItemsPerPage = itemsPerPage;
    }

    @Provides
    public ShowDetailsIocModulePlus providesContainerIocModulePlus() {
        return new SNIShowDetailsIocModulePlus(mContext, mItemsPerPage);
    }

    @Provides
    public DisplayVersionHelper providesDisplayVersionHelper() {
        return new DisplayVersionHelper() {
            @Override
            //Appends the build number
            public String getDisplayVersion(final Context context) {
                // If the inherited version is "2.1", this returns "2.1 (416)".
                return super.getDisplayVersion(context) + " (416)";
            }
        };
    }

    @Provides
    public CellPresenterHelper provideCellPresenterHelper() {
        // The return type is CellPresenterHelper, so callers injecting that type get the
        // divider-hiding behaviour.
        return new ScrippsCellPresenterHelper();
    }
}
