package com.alsania.watcher.preview;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.AnalyticsSectionProvider;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.aweref.BaseActivity;
import com.torlator.social.SocialFragmentTools;
import com.torlator.tools.Log;
import com.alsania.watcher.R;

/**
 * Activity hosting the free preview show detail fragment.
 */
public class PreviewActivity extends BaseActivity implements SocialFragmentTools.OnSocialRequestListener, AnalyticsSectionProvider {

    private static final String STATE_SHOW_ID = "show_id";
    private static final String STATE_ANALYTICS_SECTION = "analytics_section";
    private static final String STATE_SEARCH_EXPANDED = "current_search_expanded_state";
    private static final String STATE_SEARCH_TEXT = "current_search_text_state";
    private static final String FRAG_PREVIEW = "frag_media_container";
    private static final String FRAG_SOCIAL = "frag_social";
    private static final String TAG = PreviewActivity.class.getSimpleName();
    private String mAnalyticsSection = "UNKNOWN";
    // Keep track of the search menu state.
    private boolean mSearchExpanded = false;
    private String mSearchText;
    // We are watching for edit text changes resulting from user interaction,
    // not from restoring instance state. Therefore, we need some way to determine
    // if this activity's state is being recreated or if its being resumed.
    // Set default action to watching for edit text listeners.
    private boolean mListenForQueryChanges = true;

    // Holds current searchMenuItem, used to keep track of search menu states
    private MenuItem mSearchMenuItem;
    // Background to dim behind actionbar when search menu is expanded.
    protected View mSearchBackground;

    private String mShowId;

    /**
     * Only the analytics section is put here. onCreate reads both the show id and the section from
     * these extras on a fresh start.
     */
    public static Intent newIntent(Context context, String analyticsSection) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(STATE_ANALYTICS_SECTION, analyticsSection);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.awe_activity_show_details);

        updateActionBarTitle(R.string.menu_free_preview, true);

        Window window = getWindow();
        // The keyboard overlays the layout instead of resizing or panning it, so the dimmed search
        // background stays in place.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // After recreation the values come from the saved state; on a fresh start they come from
        // the intent extras.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        }
        mShowId = bundle.getString(STATE_SHOW_ID);
        mAnalyticsSection = bundle.getString(STATE_ANALYTICS_SECTION);

        getActionBar().setIcon(R.drawable.ab_logo);

        // For dimming the background when the search menu is expanded.
        mSearchBackground = findViewById(R.id.search_background_overlay);
        // mSearchMenuItem is assigned only in onCreateOptionsMenu, so this click relies on the
        // menu having been created.
        mSearchBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click on black background collapses the search menu
                mSearchMenuItem.collapseActionView();
            }
        });
        // On recreation the fragment manager restores the fragment tagged FRAG_PREVIEW itself.
        // Adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            Fragment frag = createPreviewFragment(mAnalyticsSection);

            // The referral moves from the intent to the fragment. PreviewFragment posts it with
            // its analytics and then clears it, so it is reported once.
            Maybe<String, Void> maybeReferral = ReferralUtil.getReferral(getIntent());
            if (maybeReferral.isPresent()) {
                ReferralUtil.putReferral(frag, maybeReferral.getObject());
            }

            getSupportFragmentManager().beginTransaction()
                    .add(getFragContainerResId(), frag, FRAG_PREVIEW).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_SHOW_ID, mShowId);
        // Menu Save State
        outState.putBoolean(STATE_SEARCH_EXPANDED, mSearchExpanded);
        outState.putString(STATE_SEARCH_TEXT, mSearchText);
        // Stop TextListener until the state is restored.
        mListenForQueryChanges = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSearchExpanded = savedInstanceState.getBoolean(STATE_SEARCH_EXPANDED);
        mSearchText = savedInstanceState.getString(STATE_SEARCH_TEXT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the menu already exists, this activity was resumed rather than recreated and
        // onCreateOptionsMenu will not run again, so listening resumes here.
        if (mSearchMenuItem != null) {
            mListenForQueryChanges = true;
        }
    }

    /**
     * Searchview controlled by the ActionBar
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_show, menu);

        mSearchMenuItem = menu.findItem(R.id.awe_menu_search);
        if (mSearchMenuItem == null) {
            // With no search item there is no state to restore, so listening resumes right away.
            mListenForQueryChanges = true;
            return super.onCreateOptionsMenu(menu);
        }

        mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Gray out activity behind the search.
                mSearchBackground.setVisibility(View.VISIBLE);
                mSearchExpanded = true;
                return true;  // Return true to expand action view
            }

            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Unshade the background when search is not expanded.
                mSearchBackground.setVisibility(View.GONE);
                mSearchExpanded = false;
                return true;  // Return true to collapse action view
            }
        });

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) mSearchMenuItem.getActionView();

        if (searchView != null) {
            ComponentName componentName = getComponentName();
            // Assumes current activity is the searchable activity
            SearchableInfo search = searchManager.getSearchableInfo(componentName);
            searchView.setSearchableInfo(search);
            searchView.setIconifiedByDefault(true);

            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Post search click to Analytics.
                    Bundle vars = new Bundle();
                    // Page-level vars go in first, so the content hub value put afterwards wins if
                    // the key is already present.
                    Analytics.setPageLevelVars(vars);
                    vars.putString("AWEAnalyticsContentHub", mAnalyticsSection);
                    Analytics.post("Search", vars);
                }
            });

            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // If search box loses focus to other views, then collapse the search menu
                        mSearchMenuItem.collapseActionView();
                    }
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // When the user hits search, collapse the search menu
                    // and leaving the text in the box.
                    menu.findItem(R.id.awe_menu_search).collapseActionView();
                    // Returning false lets the SearchView run its default submit, which launches
                    // the search from the searchable info set above.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // When text inside the search box is changed,
                    // we need to save the text, don't save queries which are set programatically.
                    if (mListenForQueryChanges) {
                        mSearchText = newText;
                    }
                    // Returning false leaves suggestion handling to the SearchView.
                    return false;
                }
            });

            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // mSearchExpanded and mSearchText were restored in onRestoreInstanceState, and change
            // tracking is still off here.
            if (mSearchExpanded) {
                // Restore the saved search query; expanding the view may overwrite it
                String searchText = mSearchText;
                mSearchMenuItem.expandActionView();
                mSearchText = searchText;
                // Passing false sets the text without submitting, so restoring the state does not
                // start a search.
                searchView.setQuery(mSearchText, false);
                imm.showSoftInput(searchView, 0);
            } else {
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
        }
        // Set menu-save listeners to true, we have now restored any previous state.
        mListenForQueryChanges = true;
        return super.onCreateOptionsMenu(menu);
    }

    protected Fragment createPreviewFragment(String analyticsSection) {
        // Check if fragment exists before creating it. This may happen on rotation
        Fragment frag = getSupportFragmentManager().findFragmentByTag(FRAG_PREVIEW);
        // Reusing the fragment found by tag keeps one preview fragment in the container.
        if (frag == null) {
            frag = new PreviewFragment(analyticsSection);
        }
        return frag;
    }

    protected int getFragContainerResId() {
        return R.id.fragment_content;
    }

    @Override
    public void handleSocialAction(Bundle socialBundle) {
        Fragment frag = SocialFragmentTools.getSocialFragment(socialBundle);
        // The social fragment is added over the preview in the same container and is not put on
        // the back stack.
        getSupportFragmentManager().beginTransaction()
                .add(getFragContainerResId(), frag, FRAG_SOCIAL).commit();
    }

    @Override
    public String getAnalyticsSection() {
        return mAnalyticsSection;
    }

}
