/*
 * Shows the featured grid as the main fragment and passes any referral from the launching intent
 * to both that fragment and analytics. onCreate adds the fragment only on first creation, tagging
 * it so it can be found again. Each onResume posts a page view for the FEATURED section. The
 * referral is cleared from the intent after its first post, so it is reported only once.
 */
package com.torlator.aweref;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.aweref.gridtape.GridTapeFragment;
import com.torlator.aweref.navdrawer.NavDrawerActivityConfig;

/**
 * Activity containing the Featured GridTape fragment.
 * It extends the HomeActivity class.
 */
public class FeaturedGridTapeActivity extends HomeActivity {
	
    private static final String FRAG_FEATURED = "featured";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateActionBarTitle(R.string.menu_featured, true);

        // After recreation the fragment manager restores the fragment itself, so the fragment is
        // added only when there is no saved state.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment frag = fm.findFragmentByTag(FRAG_FEATURED);
            if (frag == null) {
                // newFeaturedFragment is an overridable factory. The referral is copied only onto
                // a newly made fragment.
                frag = newFeaturedFragment();

                // Stash referral
                Maybe<String, Void> maybeReferral = ReferralUtil.getReferral(getIntent());
                if (maybeReferral.isPresent()) {
                    ReferralUtil.putReferral(frag, maybeReferral.getObject());
                }
            }
            fm.beginTransaction()
                    .replace(R.id.fragment_content, frag, FRAG_FEATURED)
                    .commit();
        }
    }

    protected Fragment newFeaturedFragment() {
        return new GridTapeFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Post current page view
        postAnalytics(getAnalyticsSection());
    }

    @Override
    protected NavDrawerActivityConfig getNavDrawerConfiguration() {
        // While the drawer is open, the menu items listed in the array are hidden; the drawer
        // marks menu_featured as selected.
        NavDrawerActivityConfig navConfig = new NavDrawerActivityConfig();
        navConfig.setActionMenuItemsToHideWhenDrawerOpen(
                getResourceIdsArrayFromXmlArray(R.array.menu_items_to_hide_featured)
        );
        navConfig.setMainLayout(R.layout.awe_activity_home);
        navConfig.setSelectedId(R.string.menu_featured);
        return navConfig;
    }

    //----------------------------------------------------------------------------------------------
    // Analytics
    //----------------------------------------------------------------------------------------------
    @Override
    public String getAnalyticsSection() {
        return "FEATURED";
    }


    @Override
    public int getScreenSelectedId() {
        return R.string.menu_featured;
    }

    /**
     * Put an analytics event for the current page!
     */
    protected void postAnalytics(String analyticsSection) {
        // Posts only when setLastPageViewEvent returns true or a referral is still on the intent.
        // For example, a false return with no referral posts nothing.
        boolean didChange = getAweApplication().getAnalyticsManager().setLastPageViewEvent(analyticsSection);

        // Page-level subcategories
        Maybe<String, Void> maybeReferral = ReferralUtil.getReferral(getIntent());

       if (didChange || maybeReferral.isPresent()) {
            Bundle vars = new Bundle();
            vars.putString("AWEAnalyticsContentHub", analyticsSection);
            if (maybeReferral.isPresent()) {
                vars.putString("AWEAnalyticsReferral", maybeReferral.getObject());
                // Clearing the referral stops a later onResume from posting it again.
                ReferralUtil.clearReferral(getIntent());
            }
            Analytics.setPageLevelVars(vars);
            Analytics.post(Analytics.FEATURED_PAGE, vars);
        }
    }

}
