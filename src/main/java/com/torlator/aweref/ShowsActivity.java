/*
 * Lists shows in a container grid behind the nav drawer's Shows entry and reports page views to
 * analytics. The analytics section defaults to SHOWS, and an intent extra set through newIntent
 * can override it. A referral on the launch intent is attached to a newly created grid fragment.
 * postAnalytics reports that referral once and then clears it from the intent.
 */
package com.torlator.aweref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.ContainerType;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.aweref.fragment.ContainerGridFragment;
import com.torlator.aweref.navdrawer.NavDrawerActivityConfig;
import com.torlator.tools.Log;

public class ShowsActivity extends HomeActivity {
    private static final String TAG = ShowsActivity.class.getSimpleName();
    private static final String FRAG_SHOWS = "shows";

    protected static final String EXTRA_ANALYTICS_SECTION = "EXTRA_ANALYTICS_SECTION";

    /**
     * Used unless the launch intent carries EXTRA_ANALYTICS_SECTION. It is protected, so
     * subclasses can read or set it.
     */
    protected String mAnalyticsSection = "SHOWS";

    public static Intent newIntent(Context context, String analyticSection) {
        Intent intent = new Intent(context, ShowsActivity.class);
        intent.putExtra(EXTRA_ANALYTICS_SECTION, analyticSection);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        updateActionBarTitle(R.string.menu_shows, true);

        // read the analytics section passed in the intent
        readExtras();

        // reuse an already attached fragment if there is one
        if (null == savedInstanceState){
            // A fragment already attached under the shows tag is reused. Otherwise a new grid is
            // made and any referral from the launch intent is attached to it.
            Fragment frag = getSupportFragmentManager().findFragmentByTag(FRAG_SHOWS);
            if (null == frag) {
                frag = ContainerGridFragment.newInstance(mAnalyticsSection,
                        ContainerType.SHOW, getString(R.string.no_shows_message));

                Maybe<String, Void> referral = ReferralUtil.getReferral(getIntent());
                if (referral.isPresent()) {
                    ReferralUtil.putReferral(frag, referral.getObject());
                }
            }
            // replace removes whatever is already in the content container, so only the grid
            // remains there.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, frag, FRAG_SHOWS).commit();

        }
    }

    private void readExtras() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_ANALYTICS_SECTION)) {
                // A present extra wins even when its value is null.
                mAnalyticsSection = getIntent().getStringExtra(EXTRA_ANALYTICS_SECTION);
            }
        }
    }

    @Override
    protected NavDrawerActivityConfig getNavDrawerConfiguration() {
        NavDrawerActivityConfig navConfig = new NavDrawerActivityConfig();
        navConfig.setActionMenuItemsToHideWhenDrawerOpen(getResourceIdsArrayFromXmlArray(R.array.menu_items_to_hide_shows));
        navConfig.setMainLayout(R.layout.awe_activity_home);
        navConfig.setSelectedId(R.string.menu_shows);
        return navConfig;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but postAnalytics posts only for a new visit or a pending
        // referral.
        postAnalytics(getAnalyticsSection());
    }

    @Override
    public String getAnalyticsSection() {
        return mAnalyticsSection;
    }

    @Override
    public int getScreenSelectedId() {
        // Same id that the nav drawer config marks as selected.
        return R.string.menu_shows;
    }

    protected void postAnalytics(String analyticsSection) {
        // True when the analytics manager counts this page view as a new visit.
        boolean createdNewVisit = getAweApplication().getAnalyticsManager().setLastPageViewEvent(analyticsSection);
        Maybe<String, Void> referralId = ReferralUtil.getReferral(getIntent());

        // For example, a first resume carrying a referral posts it. A later resume that is neither
        // a new visit nor has a referral posts nothing.
        if (createdNewVisit || referralId.isPresent()) {
            Bundle postData = new Bundle();
            postData.putString("AWEAnalyticsContentHub", analyticsSection);
            if (referralId.isPresent()) {
                postData.putString("AWEAnalyticsReferral", referralId.getObject());
                // Clearing the referral from the intent keeps later resumes from reporting it
                // again.
                ReferralUtil.clearReferral(getIntent());
            }
            Analytics.setPageLevelVars(postData);
            Analytics.post(Analytics.SHOWS_PAGE, postData);
        }
    }
}
