/*
 * Runs the watchlist screen and picks its content by device class. On tablets, one tagged fragment
 * fills a container. On phones, a two-page pager shows a history page and a queued-shows page, and
 * two text views act as tabs. Tab taps move the pager and page changes re-highlight the tabs, so
 * the selected tab follows the pager's current item. Edit-mode callbacks lock the nav drawer and,
 * on phones, also freeze paging and the other tab while a page is being edited. Choosing a queued
 * show opens a separate activity with the show's id and title as extras.
 */
package com.torlator.aweref.ui.watchlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.db.watchlist.model.SubscribedContainer;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.AweActivityWithNavDrawer;
import com.torlator.aweref.R;
import com.torlator.aweref.navdrawer.NavDrawerActivityConfig;
import com.torlator.ui.DisableableViewPager;

public class WatchlistActivity extends AweActivityWithNavDrawer implements ViewPager.OnPageChangeListener,
		PhoneWatchlistEditModeListener, WatchlistTabletFragment.TabletWatchlistEditModeListener {
	
	/**
	 * Both tab views share this listener. It picks the page by comparing the clicked view's
	 * identity, scrolls there smoothly, then re-highlights.
	 */
	private View.OnClickListener mFakeTabClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			if(v == mHistoryTab)
			{
				mViewPager.setCurrentItem(WatchlistPagerAdapter.PAGE_HISTORY, true);
			} 	
			else if (v == mQueuedVideosTab)
			{
				mViewPager.setCurrentItem(WatchlistPagerAdapter.PAGE_QUEUED_VIDEOS, true);
			}
			
			highlightTab();
		}
	};
	
	/**
	 * Tag for the tablet fragment; after recreation the fragment manager restores the fragment
	 * under this tag.
	 */
	private static final String FRAG_WL = "fragWl";
	
	private DeviceClass mDeviceClass;
	/**
	 * The pager and both tab views are assigned only on the phone path and stay null on tablets.
	 */
	private DisableableViewPager mViewPager;
	private TextView mHistoryTab;
	private TextView mQueuedVideosTab;
	
	private AwePhoneQueuedShowsFragment mQueuedFrag;
	private AwePhoneHistoryFragment mHistoryFrag;
	
	/**
	 * Last page reported by onPageSelected. It starts at 0, which is PAGE_HISTORY, and
	 * setEditMode(int, boolean) compares its source argument against it.
	 */
	private int mCurrentSelectedTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
		// Kept in a field so that onResume can repeat the phone check.
		mDeviceClass = iocContainer.get(DeviceClass.class);
		
		updateActionBarTitle(R.string.watchlist_menu_title, true);
		
		if (!mDeviceClass.isPhone()) 
		{
			// add tablet fragment to view
			if(savedInstanceState == null)
			{
				AweFragment frag = WatchlistTabletFragment.newInstance();
				getSupportFragmentManager().beginTransaction().replace(R.id.awe_watchlist_container, frag, FRAG_WL).commit();
			}
		} 
		else 
		{			
			// add phone fragment to view pager
			mViewPager = (DisableableViewPager) findViewById(R.id.awe_watchlist_pager);
			// A FragmentStatePagerAdapter saves page state through the fragment manager, so pages
			// can come back after recreation without getItem being called.
			WatchlistPagerAdapter adapter = new WatchlistPagerAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(this);
			
			mHistoryTab = (TextView) findViewById(R.id.awe_tab_history);
			mQueuedVideosTab = (TextView) findViewById(R.id.awe_tab_queued);
			
			mHistoryTab.setOnClickListener(mFakeTabClickListener);
			mQueuedVideosTab.setOnClickListener(mFakeTabClickListener);
			
			// A fresh start highlights the pager's initial item (0, history).
			if (savedInstanceState == null)
			{
				highlightTab();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mDeviceClass.isPhone())
		{
			// Guarded because the tab views exist only on phones; this re-syncs the tabs with
			// whatever page the pager restored.
			highlightTab();
		}
		
		// The event is posted only when the analytics manager returns true here.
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

	/**
	 * Selects exactly the tab whose page equals the current item. With two pages, exactly one tab
	 * ends up selected.
	 */
	private void highlightTab()
	{
		mHistoryTab.setSelected(mViewPager.getCurrentItem() == WatchlistPagerAdapter.PAGE_HISTORY);
		mQueuedVideosTab.setSelected(mViewPager.getCurrentItem() == WatchlistPagerAdapter.PAGE_QUEUED_VIDEOS);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int page) {
		highlightTab();
		// Recorded so later edit-mode callbacks can tell whether they come from the visible page.
		mCurrentSelectedTab = page;
		switch(mCurrentSelectedTab)
		{
			case WatchlistPagerAdapter.PAGE_HISTORY:
				break;
				
			case WatchlistPagerAdapter.PAGE_QUEUED_VIDEOS:
				break;
		}
	}
	
	@Override
	public void setEditMode(boolean inEditMode) {
		lockDrawer(inEditMode);
	}
	
	@Override
	public void setEditMode(int source, boolean inEditMode) {
		
		// Requests from a page other than the current one are ignored. For example, source 1 while
		// page 0 is shown changes nothing.
		if (source == mCurrentSelectedTab)
		{
			if (inEditMode) 
			{
				// Entering edit mode stops swiping, locks the drawer and disables the opposite
				// tab. While editing history (0), the queued tab is disabled.
				mViewPager.disable();
				lockDrawer(true);
				if (mCurrentSelectedTab == WatchlistPagerAdapter.PAGE_HISTORY)
				{
					mQueuedVideosTab.setEnabled(false);
				}
				else
				{
					mHistoryTab.setEnabled(false);
		
				}
			} 
			else 
			{
				// Leaving edit mode reverses each step, re-enabling the same tab that was
				// disabled.
				mViewPager.enable();
				lockDrawer(false);
				if (mCurrentSelectedTab == WatchlistPagerAdapter.PAGE_HISTORY)
				{
					mQueuedVideosTab.setEnabled(true);
				}
				else
				{
					mHistoryTab.setEnabled(true);
				}
			}	
		}
		
	}
	
	@Override
	public void showQueuedVideoActivity(SubscribedContainer item) {
		Intent intent = new Intent(this, WatchlistQueuedVideoActivity.class);
		BaseContainer container = item.getContainer();
		// The asset id and title travel as the two extras that WatchlistQueuedVideoActivity reads
		// back.
		intent.putExtra(WatchlistQueuedVideoActivity.EXTRA_SUBSCRIBED_CONTAINER_ID, container.getAssetId());
		String title = container.getGeneralInfo().getTitle();
		intent.putExtra(WatchlistQueuedVideoActivity.EXTRA_SUBSCRIBED_CONTAINER_TITLE, title);
		startActivity(intent);
	}
	
	/**
	 * Inner class, so it can write the activity's fragment fields for each page.
	 */
	private class WatchlistPagerAdapter extends FragmentStatePagerAdapter
	{
		public final static int PAGE_HISTORY = 0;
		public final static int PAGE_QUEUED_VIDEOS = 1;
		
		private static final int PAGE_COUNT = 2;

		public WatchlistPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) 
		{
			// Positions outside 0 and 1 return null; getCount keeps the pager within those two.
			Fragment frag = null;
			
			switch(position)
			{
				case PAGE_HISTORY:
					mHistoryFrag = AwePhoneHistoryFragment.newInstance();
					frag = mHistoryFrag;
					break;
				case PAGE_QUEUED_VIDEOS:
					mQueuedFrag = AwePhoneQueuedShowsFragment.newInstance();
					frag = mQueuedFrag;
					break;
			}			
			
			return frag;
		}
		
		@Override
		public Object instantiateItem(ViewGroup viewGroup, int position) 
		{
			// The superclass may hand back a restored fragment instead of calling getItem.
			// Capturing the returned object keeps the fields pointing at the live instance.
			Object obj = super.instantiateItem(viewGroup, position);
			
			switch(position)
			{
				case PAGE_HISTORY:
					mHistoryFrag = (AwePhoneHistoryFragment) obj;
					break;
				case PAGE_QUEUED_VIDEOS:
					mQueuedFrag = (AwePhoneQueuedShowsFragment) obj;
					break;
			}			
			
			return obj;
		}

		@Override
		public int getCount() 
		{
			return PAGE_COUNT;
		}
	}
	

	@Override
	protected NavDrawerActivityConfig getNavDrawerConfiguration() {
		NavDrawerActivityConfig navConfig = new NavDrawerActivityConfig();
		
		// get the ids of the items to hide when the drawer is opened.
		navConfig.setActionMenuItemsToHideWhenDrawerOpen(getResourceIdsArrayFromXmlArray(R.array.menu_items_to_hide_watchlist));
		
		// get the proper layout based on the device type.
		DeviceClass deviceClass = IocContainerManager.getInstance().getIocContainer().get(DeviceClass.class);
		// Resolves the device class from the IoC container itself instead of reading mDeviceClass;
		// tablets get the tablet layout, phones the phone layout.
		if(!deviceClass.isPhone())
		{ 
			navConfig.setMainLayout(R.layout.awe_activity_watchlist_tablet); 
		}
		else
		{
			navConfig.setMainLayout(R.layout.awe_activity_watchlist_phone);
		}
		
		// set the id of the nav item that should be selected.
		navConfig.setSelectedId(R.string.menu_watchlist);
		return navConfig;
	}
}
