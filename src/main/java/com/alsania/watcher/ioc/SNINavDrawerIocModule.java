/*
 * Builds the drawer's menu for the Dagger graph, overriding the menu bound by NavDrawerIocModule.
 * Each drawer entry pairs a string resource for its label with a selector drawable for its icon.
 * The AppConfig argument comes from another module, hence complete = false. Since the provider is
 * not a singleton, every request builds a new array.
 */
package com.alsania.watcher.ioc;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.ioc.IocModule;
import com.torlator.aweref.navdrawer.NavDrawerItem;
import com.torlator.aweref.navdrawer.NavDrawerMenuArray;
import com.alsania.watcher.R;

import dagger.Module;
import dagger.Provides;

/**
 * Replaces the drawer menu of NavDrawerIocModule: featured, shows, movies, watchlist, schedule and
 * more, plus feeds when the feed picker is enabled.
 */
@Module(
        complete = false,
        overrides = true,
        injects = {
                NavDrawerMenuArray.class
        }
)
public class SNINavDrawerIocModule implements IocModule {

    @Provides
    public NavDrawerMenuArray provideNavDrawerMenuArray(AppConfig config) {
        // Insertion order is the drawer order.
        NavDrawerMenuArray menuArray = new NavDrawerMenuArray();
        menuArray.add(new NavDrawerItem(
                R.string.menu_featured, R.drawable.ic_nav_featured_selector));
        menuArray.add(new NavDrawerItem(
                R.string.menu_shows, R.drawable.ic_nav_shows_selector));
        menuArray.add(new NavDrawerItem(
                R.string.menu_movies, R.drawable.ic_nav_movies_selector));
        menuArray.add(new NavDrawerItem(
                R.string.menu_watchlist, R.drawable.ic_nav_watchlist_selector));
        menuArray.add(new NavDrawerItem(
                R.string.menu_schedule, R.drawable.ic_nav_schedule_selector));
        menuArray.add(new NavDrawerItem(
                R.string.menu_more, R.drawable.ic_nav_settings_selector));

        // Six entries are always added. Feeds is a seventh, always last, only when the feed picker
        // is enabled, so the array holds 7 entries with the picker on and 6 with it off.
        if (config.isFeedPickerEnabled()) {
            menuArray.add(new NavDrawerItem(
                    R.string.menu_feeds, R.drawable.ic_nav_feeds_selector));
        }

        return menuArray;
    }
}
