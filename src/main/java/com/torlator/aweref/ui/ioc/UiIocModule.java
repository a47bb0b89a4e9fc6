/*
 * Supplies UI collaborators: a show-details module built from the Context and items-per-page count
 * given at construction, a view fader, and the schedule configuration. No provider takes
 * arguments, so the module is complete.
 */
package com.torlator.aweref.ui.ioc;

import android.content.Context;

import com.torlator.awe.ioc.IocModule;
import com.torlator.aweref.ui.showdetails.DefaultShowDetailViewFader;
import com.torlator.aweref.ui.showdetails.ShowDetailViewFader;
import com.torlator.aweref.ui.showdetails.ioc.DefaultShowDetailsIocModulePlus;
import com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus;

import dagger.Module;
import dagger.Provides;

@Module(
        library = false,
        complete=true,
        injects= {
                ShowDetailsIocModulePlus.class,
                ShowDetailViewFader.class,
                ScheduleConfiguration.class
        }

)
public class UiIocModule implements IocModule {

    private Context mContext;
    // Used only to build DefaultShowDetailsIocModulePlus. There is no range check here, so zero or
    // a negative count is passed on unchanged.
    private int mItemsPerPage;

    public UiIocModule(Context context, int itemsPerPage) {
        mContext = context;
        mItemsPerPage = itemsPerPage;
    }

    @Provides
    public ShowDetailsIocModulePlus providesContainerIocModulePlus() {
        return new DefaultShowDetailsIocModulePlus(mContext, mItemsPerPage);
    }

    @Provides
    public ShowDetailViewFader provideShowDetailViewFader() {
        return new DefaultShowDetailViewFader();
    }

    @Provides
    public ScheduleConfiguration provideScheduleConfiguration() {
        // Swapping this implementation changes the day span and pager scrolling for every class
        // that injects ScheduleConfiguration.
        return new DefaultScheduleConfiguration();
    }
}
