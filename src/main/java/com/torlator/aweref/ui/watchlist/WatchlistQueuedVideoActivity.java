/*
 * Shows the queued videos of one subscribed container, whose id and title arrive as intent extras.
 * The title goes to the action bar. The id goes to a fragment that is created on first start and
 * looked up by tag after recreation. onResume posts the same watchlist page-view analytics as the
 * main watchlist screen.
 */
package com.torlator.aweref.ui.watchlist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torlator.awe.analytics.Analytics;
import com.torlator.aweref.BaseActivity;
import com.torlator.aweref.R;

public class WatchlistQueuedVideoActivity extends BaseActivity {
	
	public static final String EXTRA_SUBSCRIBED_CONTAINER_ID = "EXTRA_SUBSCRIBED_CONTAINER_ID";
	public static final String EXTRA_SUBSCRIBED_CONTAINER_TITLE = "EXTRA_SUBSCRIBED_CONTAINER_TITLE";
	private static final String FRAG_QUEUED_VIDEO_SCREEN = "fragQueuedVideo";
	
	private AwePhoneQueuedVideosFragment mFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.awe_activity_watchlist_phone_queued_video);
		
		// getStringExtra returns null when an extra is absent, and both values are passed on
		// unchanged.
		String containerId = getIntent().getStringExtra(EXTRA_SUBSCRIBED_CONTAINER_ID);
		String containerTitle = getIntent().getStringExtra(EXTRA_SUBSCRIBED_CONTAINER_TITLE);
		updateActionBarTitle(containerTitle, true);
		
		// Adding only on a fresh start avoids a second copy next to the fragment the manager
		// restores.
		if(savedInstanceState == null)
		{
			mFrag = AwePhoneQueuedVideosFragment.newInstance(containerId);
			// add frag to layout
			getSupportFragmentManager().beginTransaction().add(R.id.awe_watchlist_container, mFrag, FRAG_QUEUED_VIDEO_SCREEN).commit();
		}	
		else
		{
			// After recreation the restored fragment is found by the tag it was added under.
			mFrag = (AwePhoneQueuedVideosFragment) getSupportFragmentManager().findFragmentByTag(FRAG_QUEUED_VIDEO_SCREEN);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(getAweApplication().getAnalyticsManager().setLastPageViewEvent(Analytics.WATCHLIST_PAGE))
		{
			Bundle vars = new Bundle();
			Analytics.setPageLevelVars(vars);
			vars.putString("AWEAnalyticsContentHub", "WATCHLIST");
			Analytics.post(Analytics.WATCHLIST_PAGE, vars);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_watchlist, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Defers all handling to the base class.
		return super.onOptionsItemSelected(item);
	}

}
