/*
 * Drives the app's five-tab bottom bar and the fragment shown for each tab. The constructor
 * restores the last tab from saved state, injects the tab fragments, then swaps in any instances
 * the FragmentManager already holds under the screen tags. bindNavigationBar must run afterwards
 * to build the bar. Its tab listener updates icons through updateTabIcons, replaces the
 * container's fragment through the show methods and sends an analytics event built by
 * getAnalyticsProperties. currentTab is the state that survives recreation: updateTabIcons writes
 * it and BottomNavigationBarViewModelState reads it back.
 */
package com.dallenor.watch.viewModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.welrevel.watcher.R;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.watch.MainApplication;
import com.dallenor.watch.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import mvvm.viewModel.ViewModel;

import unnamed.AllShowsFragment;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsPropertyProvider;
import unnamed.AnalyticsProvider;
import unnamed.FavoritesFragment;
import unnamed.FavoritesOnboardingFragment;
import unnamed.MainFeatureFragment;
import unnamed.MoreFragment;
import unnamed.PlaceHolderAuthenticator;
import unnamed.ScreenNameProvider;
import unnamed.TransientFragment;

public class BottomNavigationBarViewModel extends ViewModel implements AnalyticsProvider {
    FragmentManager fragmentManager;
    FragmentActivity activity;
    @Inject
    public MainFeatureFragment mainFeatureFragment;
    @Inject
    public AllShowsFragment allShowsFragment;
    @Inject
    public FavoritesFragment favoritesFragment;
    @Inject
    public FavoritesOnboardingFragment favoritesOnboardingFragment;

    @Inject
    public MoreFragment moreFragment;

    @IdRes
    private int containerId;
    @IdRes
    private int navigationId;
    private AHBottomNavigation bottomNavigation;
    @DrawableRes
    private int selectedTabNormalIcon = -1;
    /**
     * selectedTab is the position just tapped, previousTab is the one whose icon is currently
     * active, and selectedTabNormalIcon is the inactive drawable to put back on previousTab. A
     * value of -1 means no tab has been selected yet.
     */
    private int selectedTab = -1;
    private int previousTab = -1;
    /**
     * The tab to select when the bar is bound. It starts at home and is replaced by the saved
     * index on restore.
     */
    private int currentTab = 0;
    /**
     * Stays true until the first programmatic selection in bindNavigationBar finishes, so that
     * selection sends no analytics event.
     */
    private boolean initializing = true;
    /**
     * Bar position before the current tap; only getAnalyticsProperties reads it.
     */
    private int previousTabIndex = 0;
    /**
     * Set when the view model is built from saved state, so the first showExistingFragment call
     * leaves the restored back stack alone.
     */
    private boolean restoring = false;

    public BottomNavigationBarViewModel(ViewModel.State instanceState, FragmentManager fragmentManager, @IdRes int containerId, @IdRes int navigationId, FragmentActivity activity) {
        super(instanceState);
        // Only this class's own state restores a tab; any other State, or none, keeps the home tab
        // at index 0.
        if (instanceState != null && instanceState instanceof BottomNavigationBarViewModelState) {
            BottomNavigationBarViewModelState savedState = (BottomNavigationBarViewModelState) instanceState;
            this.currentTab = savedState.getTabIndex();
            restoring = true;
        }
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.activity = activity;
        this.navigationId = navigationId;

        // Injection must come before bindFragments, which overwrites the injected fragments with
        // ones already registered under their tags.
        MainApplication.getDataComponent().inject(this);

        bindFragments();
    }

    public void bindNavigationBar(View view) {
        // The given view must contain the bar with navigationId. Until this runs, selectTab does
        // nothing.
        bottomNavigation = view.findViewById(this.navigationId);
        bottomNavigation.setDefaultBackgroundColor(activity.getResources().getColor(R.color.nav_bar_color));
        bottomNavigation.setForceTint(true);
        bottomNavigation.setForceTitlesDisplay(true);
        bottomNavigation.setColored(false);
        bottomNavigation.setAccentColor(activity.getResources().getColor(R.color.nav_bar_button_active));
        bottomNavigation.setInactiveColor(activity.getResources().getColor(R.color.nav_bar_button_inactive));

        List<AHBottomNavigationItem> items = new ArrayList<>();

        // Item order fixes the positions used by the listener switch and by
        // getAnalyticsProperties: 0 home, 1 shows, 2 live, 3 favorites, 4 more.
        items.add(new AHBottomNavigationItem(R.string.home, R.drawable.icon_tab_main, R.color.nav_bar_button_inactive));
        items.add(new AHBottomNavigationItem(R.string.shows, R.drawable.icon_tab_shows, R.color.nav_bar_button_inactive));
        items.add(new AHBottomNavigationItem(R.string.watch_live, R.drawable.icon_tab_watch_live, R.color.nav_bar_button_inactive));
        items.add(new AHBottomNavigationItem(R.string.favorites, R.drawable.icon_tab_favorites, R.color.nav_bar_button_inactive));
        items.add(new AHBottomNavigationItem(R.string.more, R.drawable.icon_tab_more, R.color.nav_bar_button_inactive));

        bottomNavigation.addItems(items);
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                selectedTab = position;

                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).clearTransientState();
                }
                // Read before the bar applies the new selection, so it still holds the tab being
                // left.
                previousTabIndex = bottomNavigation.getCurrentItem();

                switch (position) {
                    case 0:
                        BottomNavigationBarViewModel.this.selectHomeTab();
                        BottomNavigationBarViewModel.this.showMainFeature();
                        break;
                    case 1:
                        BottomNavigationBarViewModel.this.selectShowsTab();
                        BottomNavigationBarViewModel.this.showAllShows();
                        break;
                    // The live tab opens no fragment. It starts authentication for a placeholder
                    // item and returns false so the bar keeps the current tab selected; this also
                    // skips the icon update and the analytics event.
                    case 2: {
                        PlaceHolder placeHolder = new PlaceHolder();
                        placeHolder.setObjectType("placeholder");
                        PlaceHolderAuthenticator auth = new PlaceHolderAuthenticator(activity, MainApplication.getRemotePlayerContext(), placeHolder);
                        auth.authenticate();
                        return false;
                    }
                    case 3:
                        BottomNavigationBarViewModel.this.selectFavoritesTab();
                        // A session count above 0 shows the favorites list; a count of 0 shows
                        // onboarding instead.
                        if (MainApplication.getApplicationComponent().getAnalyticsHelper().getSessionCount() > 0)
                            BottomNavigationBarViewModel.this.showFavorites();
                        else
                            BottomNavigationBarViewModel.this.showFavoritesOnboarding();
                        break;
                    case 4:
                        BottomNavigationBarViewModel.this.selectMoreTab();
                        BottomNavigationBarViewModel.this.showMore();
                        break;
                    default:
                        break;
                }

                // Skips the event for the selection made while binding, since that selection
                // restores a tab rather than reflecting a tap.
                if (!initializing) {
                    MainApplication.getApplicationComponent().getAnalyticsHelper()
                            .trackEvent("bottom_navigation_click",
                                    AnalyticsPropertyProvider.from(BottomNavigationBarViewModel.this));
                }
                return true;
            }
        });

        // Fires the listener above with currentTab, for example 3 after a restore, so icons and
        // fragment are set up before initializing is cleared.
        bottomNavigation.setCurrentItem(currentTab);
        initializing = false;
    }

    private void selectMoreTab() {
        updateTabIcons(R.drawable.icon_tab_more_active, R.drawable.icon_tab_more);
    }

    private void selectFavoritesTab() {
        updateTabIcons(R.drawable.icon_tab_favorites_active, R.drawable.icon_tab_favorites);
    }

    private void selectShowsTab() {
        updateTabIcons(R.drawable.icon_tab_shows_active, R.drawable.icon_tab_shows);
    }

    private void selectHomeTab() {
        updateTabIcons(R.drawable.icon_tab_main_active, R.drawable.icon_tab_main);
    }

    private void showMainFeature() {
        // Compares with whatever is registered under the tag. A different or absent fragment
        // clears the whole back stack and replaces the container's fragment; the same instance is
        // only brought back to the top. Unlike the other tabs, home does not remove transient
        // fragments first.
        if (!mainFeatureFragment.equals(fragmentManager.findFragmentByTag("MainFeatureScreenTag"))) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction()
                    .replace(containerId, mainFeatureFragment, "MainFeatureScreenTag")
                    .commit();
        } else if(mainFeatureFragment != null) {
            showExistingFragment(mainFeatureFragment);
        }
    }

    private void showAllShows() {
        if (!allShowsFragment.equals(fragmentManager.findFragmentByTag("AllShowsScreenTag"))) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Transient fragments are removed synchronously, so they are gone before the
            // replacement is committed.
            removeTransientFragments();
            fragmentManager.beginTransaction()
                    .replace(containerId, allShowsFragment, "AllShowsScreenTag")
                    .commit();
        } else if (allShowsFragment != null) {
            showExistingFragment(allShowsFragment);
        }
    }

    private void showFavorites() {
        if (!favoritesFragment.equals(fragmentManager.findFragmentByTag("FavoritesScreenTag"))) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            removeTransientFragments();
            fragmentManager.beginTransaction()
                    .replace(containerId, favoritesFragment, "FavoritesScreenTag")
                    .commit();
        } else if (favoritesFragment != null) {
            showExistingFragment(favoritesFragment);
        }
    }

    /**
     * There is no branch for an onboarding fragment that is already shown, so re-tapping the tab
     * while it is displayed changes nothing.
     */
    private void showFavoritesOnboarding() {
        if (!favoritesOnboardingFragment.equals(fragmentManager.findFragmentByTag("FavoritesOnboardingScreenTag"))) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            removeTransientFragments();
            fragmentManager.beginTransaction()
                    .replace(containerId, favoritesOnboardingFragment, "FavoritesOnboardingScreenTag")
                    .commit();
        }
    }

    private void showMore() {
        if(!moreFragment.equals(fragmentManager.findFragmentByTag("MoreScreenTag"))) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            removeTransientFragments();
            fragmentManager.beginTransaction()
                    .replace(containerId, moreFragment, "MoreScreenTag")
                    .commit();
        } else if (moreFragment != null) {
            showExistingFragment(moreFragment);
        }
    }

    /**
     * Pops the back stack until the container holds the given fragment, so re-selecting a tab
     * returns to that tab's root screen. The first call after a restore only clears the restoring
     * flag, so the restored stack stays as it was.
     */
    private void showExistingFragment(Fragment fragment) {
        if(restoring) {
            restoring = false;
            return;
        }

        while (!fragment.equals(fragmentManager.findFragmentById(containerId))) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Example, tapping shows while home is active: item 1 gets icon_tab_shows_active and item 0
     * gets back icon_tab_main, saved by the previous call. Then icon_tab_shows is saved, and
     * previousTab and currentTab both become 1. Re-tapping the same tab skips the step that
     * restores the old icon.
     */
    private void updateTabIcons(@DrawableRes int activeIcon, @DrawableRes int normalIcon) {
        bottomNavigation.getItem(selectedTab).setDrawable(activeIcon);
        if (previousTab != -1 && selectedTabNormalIcon != -1 && (previousTab != selectedTab)) {
            bottomNavigation.getItem(previousTab).setDrawable(selectedTabNormalIcon);
        }
        selectedTabNormalIcon = normalIcon;
        previousTab = selectedTab;
        currentTab = previousTab;
        bottomNavigation.refresh();
    }

    @Override
    public Map<String, Object> getAnalyticsProperties(AnalyticsEvent event) {
        Map<String, Object> map = new HashMap<>();

        String previous_tab_name = "";
        switch (previousTabIndex) {
            case 0:
                previous_tab_name = "home";
                break;
            case 1:
                previous_tab_name = "shows";
                break;
            case 2:
                previous_tab_name = "live";
                break;
            case 3:
                previous_tab_name = "favorites";
                break;
            case 4:
                previous_tab_name = "more";
                break;
        }

        String currentScreen = ScreenNameProvider.getScreenName(fragmentManager);

        map.put("click.old_tab", previousTabIndex);
        map.put("click.old_tab_name", previous_tab_name);
        map.put("click.position", selectedTab);
        map.put("click.current_screen", currentScreen);
        // The tapped tab's title, lower-cased with Locale.ENGLISH so the value does not depend on
        // the case rules of the device's language.
        map.put("click.link_name", bottomNavigation.getItem(selectedTab).getTitle(bottomNavigation.getContext()).toLowerCase(Locale.ENGLISH));

        return map;
    }

    @Override
    public State getInstanceState() {
        // Captures currentTab, which updateTabIcons keeps equal to the last tab whose icon it
        // activated.
        return new BottomNavigationBarViewModelState(this);
    }

    /**
     * Parcelable state that adds only the tab index on top of the base ViewModel state.
     */
    static class BottomNavigationBarViewModelState extends ViewModel.State {

        public static Parcelable.Creator<BottomNavigationBarViewModelState> CREATOR = new Parcelable.Creator<BottomNavigationBarViewModelState>() {
            @Override
            public BottomNavigationBarViewModelState[] newArray(int size) {
                return new BottomNavigationBarViewModelState[size];
            }

            @Override
            public BottomNavigationBarViewModelState createFromParcel(Parcel parcel) {
                return new BottomNavigationBarViewModelState(parcel);
            }
        };

        private final int tabIndex;

        protected BottomNavigationBarViewModelState(BottomNavigationBarViewModel viewModel) {
            super(viewModel);
            tabIndex = viewModel.currentTab;
        }

        public BottomNavigationBarViewModelState(Parcel parcel) {
            super(parcel);
            tabIndex = parcel.readInt();
        }

        public int getTabIndex() {
            return tabIndex;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the base fields, in the same order in which the Parcel constructor
            // reads them.
            out.writeInt(tabIndex);
        }
    }

    private void bindFragments() {
        // After recreation the FragmentManager still holds its fragments, so these replace the
        // freshly injected ones. Without this, the equality checks in the show methods would not
        // match the restored fragments, and a tap would rebuild the screen.
        if(fragmentManager.findFragmentByTag("MainFeatureScreenTag") != null) {
            mainFeatureFragment = (MainFeatureFragment) fragmentManager.findFragmentByTag("MainFeatureScreenTag");
        }
        if(fragmentManager.findFragmentByTag("AllShowsScreenTag") != null) {
            allShowsFragment = (AllShowsFragment) fragmentManager.findFragmentByTag("AllShowsScreenTag");
        }
        if(fragmentManager.findFragmentByTag("FavoritesScreenTag") != null) {
            favoritesFragment = (FavoritesFragment) fragmentManager.findFragmentByTag("FavoritesScreenTag");
        }
        if(fragmentManager.findFragmentByTag("FavoritesOnboardingScreenTag") != null) {
            favoritesOnboardingFragment = (FavoritesOnboardingFragment) fragmentManager.findFragmentByTag("FavoritesOnboardingScreenTag");
        }
        if(fragmentManager.findFragmentByTag("MoreScreenTag") != null) {
            moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("MoreScreenTag");
        }
    }

    private void removeTransientFragments() {
        // Each TransientFragment gets its own transaction, committed immediately with commitNow.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TransientFragment) {
                fragmentManager.beginTransaction()
                        .remove(fragment)
                        .commitNow();
            }
        }
    }

    /**
     * Does nothing before bindNavigationBar. Otherwise the selection goes through the tab listener
     * like a tap, including the analytics event.
     */
    public void selectTab(int position) {
        if (bottomNavigation != null) {
            bottomNavigation.setCurrentItem(position);
        }
    }
}
