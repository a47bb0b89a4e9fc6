/*
 * Movies screen built on the home shell: it shows a ContainerGridFragment of MOVIE containers with
 * an empty-list message. It takes its analytics section from an optional intent extra and falls
 * back to "MOVIES". On first creation it builds the fragment and passes along any referral found
 * in the launching intent. Each onStart posts a movies page analytics event for that section.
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

public class MoviesActivity extends HomeActivity
{
	private static final String TAG = MoviesActivity.class.getSimpleName();

	private static final String FRAG_MOVIES = "movies";

	private static final String EXTRA_ANALYTICS_SECTION = "EXTRA_ANALYTICS_SECTION";
	
	private String mAnalyticsSection = "MOVIES";
	
	/**
	 * Builds the intent whose section extra readExtras copies into mAnalyticsSection.
	 */
	public static Intent newIntent(Context context, String analyticSection) {
		Intent intent = new Intent(context, MoviesActivity.class);
		intent.putExtra(EXTRA_ANALYTICS_SECTION, analyticSection);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.v(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

		updateActionBarTitle(R.string.menu_movies, true);
		
		// Must run before the fragment is built, because the fragment receives mAnalyticsSection.
		readExtras();

		// Only on a fresh start; after recreation the fragment manager restores the existing
		// fragment.
		if (savedInstanceState == null)
		{
			Fragment frag = getSupportFragmentManager().findFragmentByTag(FRAG_MOVIES);

			if (frag == null)
			{
				frag = ContainerGridFragment.newInstance(this.mAnalyticsSection, ContainerType.MOVIE, getString(R.string.no_movies_message));
				// The referral is attached only when the intent carries one.
				Maybe<String, Void> maybeReferral = ReferralUtil.getReferral(getIntent());
				if (maybeReferral.isPresent())
				{
					ReferralUtil.putReferral(frag, maybeReferral.getObject());
				}
			}
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, frag, FRAG_MOVIES).commit();
		}
	}
	
	private void readExtras() {
		// Without the extra, the default "MOVIES" stays in place.
		if (getIntent() != null && getIntent().hasExtra(EXTRA_ANALYTICS_SECTION)) {
			this.mAnalyticsSection = getIntent().getStringExtra(EXTRA_ANALYTICS_SECTION);
		}
	}

	@Override
	protected void onStart() {
		// Posted in onStart, so the event repeats each time the screen becomes visible again, not
		// just on creation.
		super.onStart();

		Bundle vars = new Bundle();
		vars.putString("AWEAnalyticsContentHub", getAnalyticsSection());
		Analytics.setPageLevelVars(vars);
		Analytics.post(Analytics.MOVIES_PAGE, vars);
	}

	@Override
	protected NavDrawerActivityConfig getNavDrawerConfiguration()
	{
		NavDrawerActivityConfig navConfig = new NavDrawerActivityConfig();
		// Replaces HomeActivity's configuration with the movies hide-list and a fixed
		// R.string.menu_movies selection.
		navConfig.setActionMenuItemsToHideWhenDrawerOpen(getResourceIdsArrayFromXmlArray(R.array.menu_items_to_hide_movies));
		navConfig.setMainLayout(R.layout.awe_activity_home);
		navConfig.setSelectedId(R.string.menu_movies);
		return navConfig;
	}

	@Override
	public String getAnalyticsSection()
	{
		return mAnalyticsSection;
	}

	@Override
	public int getScreenSelectedId()
	{
		return R.string.menu_movies;
	}
}
