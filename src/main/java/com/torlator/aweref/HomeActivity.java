/*
 * Abstract base for home-style screens with a navigation drawer, adding an action-bar search and
 * acting as host for the share dialog. Expanding the search shows a full-screen overlay and locks
 * the drawer; collapsing hides the overlay and unlocks it. Whether search is open and its query
 * text are saved on teardown and restored in onRestoreInstanceState. onCreateOptionsMenu then
 * reopens the search and refills the text. mListenForQueryChanges is off from onSaveInstanceState
 * until onResume or the end of onCreateOptionsMenu. Subclasses supply the drawer item to
 * highlight.
 */
package com.torlator.aweref;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.AnalyticsSectionProvider;
import com.torlator.aweref.navdrawer.NavDrawerActivityConfig;
import com.torlator.aweref.view.share.AweShareSelectionDialog;
import com.torlator.tools.Log;

public abstract class HomeActivity extends AweActivityWithNavDrawer implements AweShareSelectionDialog.SettableShareDialogHost, AnalyticsSectionProvider {
	protected static final String TAG = HomeActivity.class.getSimpleName();
	private static final String STATE_SEARCH_EXPANDED = "current_search_expanded_state";
	private static final String STATE_SEARCH_TEXT = "current_search_text_state";
	
	/**
	 * Overlay shown only while the search action view is expanded; tapping it collapses the
	 * search.
	 */
	private View mSearchBackground;

	/**
	 * Single object handed to the share dialog through setObjectToShare and getObjectToShare; each
	 * set replaces the previous one.
	 */
	private Object mOjectToShare;
	private MenuItem mSearchMenuItem;
	/**
	 * Kept in step with the menu item by the expand listener, saved across recreation and used by
	 * onCreateOptionsMenu to reopen the search.
	 */
	private boolean mSearchExpanded = false;
	private String mSearchText;
	private boolean mListenForQueryChanges = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up after super.onCreate so the inflated layout holding the overlay exists; a null
		// result would make the next line throw.
		this.mSearchBackground = findViewById(R.id.search_background_overlay);
		this.mSearchBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mSearchMenuItem is assigned in onCreateOptionsMenu before the overlay can become
				// visible, since only the expand listener shows it.
				HomeActivity.this.mSearchMenuItem.collapseActionView();
			}
		});
		getActionBar().setIcon(R.drawable.ab_logo);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_SEARCH_EXPANDED, mSearchExpanded);
		outState.putString(STATE_SEARCH_TEXT, mSearchText);
		// Query changes fired while the SearchView is torn down must not overwrite the text just
		// saved. Listening is switched back on in onResume and at the end of onCreateOptionsMenu.
		this.mListenForQueryChanges = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mListenForQueryChanges = true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A missing key gives false and null, so the search starts collapsed and empty.
		this.mSearchExpanded = savedInstanceState.getBoolean(STATE_SEARCH_EXPANDED);
		this.mSearchText = savedInstanceState.getString(STATE_SEARCH_TEXT);
	}

	/**
	 * Setup the search view
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_home, menu);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		this.mSearchMenuItem = menu.findItem(R.id.awe_menu_search);

		// If menu_home has no awe_menu_search item, no search is set up, but listening is still
		// re-enabled below.
		if (mSearchMenuItem != null) {
			this.mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					HomeActivity.this.mSearchBackground.setVisibility(View.VISIBLE);
					mSearchExpanded = true;
					lockDrawer(true);
					return true;
				}

				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					HomeActivity.this.mSearchBackground.setVisibility(View.GONE);
					mSearchExpanded = false;
					lockDrawer(false);
					return true;
				}
			});

			SearchView searchView = (SearchView) this.mSearchMenuItem.getActionView();

			if (searchView != null) {
				// Binds the view to this activity's searchable configuration, so a submitted query
				// goes to the configured search target.
				searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
				searchView.setIconifiedByDefault(true);
				searchView.setOnSearchClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Bundle vars = new Bundle();
						Analytics.setPageLevelVars(vars);
						vars.putString("AWEAnalyticsContentHub", getAnalyticsSection());
						Analytics.post("Search", vars);
					}
				});
				searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						// Losing focus closes the search, for example when the user taps outside
						// the query field.
						if(!hasFocus) {
							HomeActivity.this.mSearchMenuItem.collapseActionView();
						}
					}
				});
				
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
				{
					@Override
					public boolean onQueryTextSubmit(String query)
					{
						// Returning false after collapsing lets the SearchView run its default
						// submit, which starts the search.
						menu.findItem(R.id.awe_menu_search).collapseActionView();
						return false;
					}
					
					@Override
					public boolean onQueryTextChange(String newText)
					{
						// This is false between onSaveInstanceState and the next onResume or the
						// end of the next onCreateOptionsMenu.
						if (mListenForQueryChanges)
            			{
	            			mSearchText = newText;
            			}
						return false;
					}
				});
			
				
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Reopens a search that was open before recreation; the saved text is copied first
				// because expanding can change mSearchText.
				if(this.mSearchExpanded) {
					String searchText = this.mSearchText;
					this.mSearchMenuItem.expandActionView();
					
					//expand the action view may have set the text to null, which will be an undesired side
					//effect of whatever comes next. But we don't want to lose our saved text either!
					this.mSearchText = searchText;
					
            		// false refills the field without submitting, so no search starts on restore.
            		searchView.setQuery(this.mSearchText, false);	
					imm.showSoftInput(searchView, 0);
				} else {
					// When search is closed, the keyboard is hidden so it does not stay up after
					// recreation.
					imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
				}
			}
		}
		this.mListenForQueryChanges = true;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void setObjectToShare(Object object) {
		this.mOjectToShare = object;

	}

	@Override
	public Object getObjectToShare() {
		return this.mOjectToShare;
	}

	@Override
	public void onShareComplete(AweShareSelectionDialog awe) {
		// Closing the dialog is the host's job once sharing finishes.
		awe.dismiss();
	}

	/**
	 * Set the title for share dialog box
	 */
	@Override
	public String getDialogTitle() {
		return getResources().getString(R.string.awe_share_show_dialog_title);
	}

	@Override
	protected NavDrawerActivityConfig getNavDrawerConfiguration() {
		// Uses the awe_activity_home layout, hides the menu items listed in
		// menu_items_to_hide_home while the drawer is open, and highlights the subclass's item.
		// MoviesActivity replaces this configuration with its own.
		Log.v(TAG, "getNavDrawerConfiguration()");
		NavDrawerActivityConfig navConfig = new NavDrawerActivityConfig();
		navConfig.setMainLayout(R.layout.awe_activity_home);
		navConfig.setActionMenuItemsToHideWhenDrawerOpen(getResourceIdsArrayFromXmlArray(R.array.menu_items_to_hide_home));
		navConfig.setSelectedId(getScreenSelectedId());
		return navConfig;
	}

	/**
	 * Id of the drawer entry to mark as selected for this screen; MoviesActivity returns the
	 * R.string.menu_movies resource id.
	 */
	public abstract int getScreenSelectedId();
}
