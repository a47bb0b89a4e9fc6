/*
 * Supplies the navigation drawer menu through a Dagger provider method. It builds a fresh
 * NavDrawerMenuArray of title and icon resource id pairs, and whether the last entry is added
 * depends on the app configuration.
 */
package com.torlator.aweref.navdrawer;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.ioc.IocModule;
import com.torlator.aweref.R;

import dagger.Module;
import dagger.Provides;

@Module(complete = false,
injects = {
    NavDrawerMenuArray.class
})
public class NavDrawerIocModule implements IocModule {

    // Not scoped, so each injection builds a new list; the drawer shows the items in the order
    // they are added here.
    @Provides
    public NavDrawerMenuArray provideNavDrawerMenuArray(AppConfig config) {
        NavDrawerMenuArray menuArray;
        menuArray = new NavDrawerMenuArray();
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

        // If the appConfig says we support feed selection,
        // add the item to the navdrawer
        if (config.isFeedPickerEnabled()) {
            // Appended after the six fixed entries, so their positions stay the same whether or
            // not feeds are enabled.
            menuArray.add(new NavDrawerItem(
                    R.string.menu_feeds, R.drawable.ic_nav_feeds_selector));
        }

        return menuArray;
    }
}
