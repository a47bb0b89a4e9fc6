/*
 * Hosts the search results fragment and an action-bar search view that runs further searches in
 * it. On first launch, the query from a search intent creates the fragment. Queries submitted
 * later in the search view are passed to that fragment's beginNewSearch and reported to analytics.
 * The view's expanded state and typed text are kept in fields, saved and restored with the
 * instance state, and reapplied when the options menu is rebuilt. mListenForQueryChanges controls
 * whether text changes are tracked, so the teardown that follows saving state cannot overwrite the
 * saved text.
 */
package com.torlator.aweref;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.torlator.awe.analytics.Analytics;
import com.torlator.aweref.fragment.SearchFragment;
import com.torlator.tools.Log;

/**
 * This activity is the activity containing the search fragment. It is started
 * with a search intent carrying the query to run.
 */
public class SearchActivity extends BaseActivity {
    private static final String TAG = SearchActivity.class.getSimpleName();
    private static final String FRAG_SEARCH = "frag_search";

    public static final String EXTRA_TOPIC_ID = "extra_topic";

    private static final String STATE_SEARCH_EXPANDED = "current_search_expanded_state";
    private static final String STATE_SEARCH_TEXT = "current_search_text_state";

    /**
     * Latest query text. It starts as the launch query, then takes each change reported while
     * mListenForQueryChanges is true. It is saved with the instance state and reported to
     * analytics in onStart.
     */
    private String mSearchText;
    /**
     * True while the search action view is expanded. The expand listener sets it, and it is
     * restored from saved state so onCreateOptionsMenu can reopen the view.
     */
    private boolean mSearchExpanded = false;
    private boolean mListenForQueryChanges = true;
    private View mSearchBackground;
    private MenuItem mSearchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.awe_activity_search);
        getActionBar().setIcon(R.drawable.ab_logo);

        mSearchBackground = findViewById(R.id.search_background_overlay);
        mSearchBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tapping the overlay closes the search view
                mSearchMenuItem.collapseActionView();
            }
        });
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // tagged fragment itself, so adding it here again would attach a second one.
        if (null == savedInstanceState){
            Intent intent = getIntent();
            // Intents with any other action add no fragment. Later submissions then find no
            // fragment and are neither run nor reported.
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

                mSearchText = intent.getStringExtra(SearchManager.QUERY);
                SearchFragment fragment = SearchFragment.newInstance(mSearchText);
                getSupportFragmentManager().beginTransaction().add(
                        R.id.fragment_content, fragment, FRAG_SEARCH).commit();

            }
        }



    }

    @Override
    protected void onStart() {
        super.onStart();
        // Turns text tracking back on after onSaveInstanceState turned it off, for example when
        // the activity returns from the background without being recreated.
        mListenForQueryChanges = true;
        
        Bundle postData = new Bundle();
        postData.putString("AWEAnalyticsContentHub", "Search");
        // Reports mSearchText at every start. After a return from the background this is the last
        // text typed, which can differ from the last submitted query.
        postData.putString("AWEAnalyticsSearchQuery", mSearchText);
        Analytics.setPageLevelVars(postData);
        Analytics.post(Analytics.SEARCH_PAGE, postData);
    }
    

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SEARCH_EXPANDED, mSearchExpanded);
        outState.putString(STATE_SEARCH_TEXT, mSearchText);
        // Text changes reported after state is saved, while the search view is torn down, must not
        // overwrite the saved mSearchText. Listening is turned back on in onStart and at the end of
        // onCreateOptionsMenu.
        mListenForQueryChanges = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreateOptionsMenu reads these two values to rebuild the search view in the state it
        // was saved in.
        mSearchExpanded = savedInstanceState.getBoolean(STATE_SEARCH_EXPANDED);
        mSearchText = savedInstanceState.getString(STATE_SEARCH_TEXT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        mSearchMenuItem = menu.findItem(R.id.awe_menu_search);

        if (null != mSearchMenuItem) {
            mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // show the overlay behind the expanded search view
                    mSearchBackground.setVisibility(View.VISIBLE);

                    mSearchExpanded = true;
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // hide the overlay once the search view is collapsed
                    mSearchBackground.setVisibility(View.GONE);

                    mSearchExpanded = false;
                    return true;
                }
            });

            SearchView searchView = (SearchView) mSearchMenuItem.getActionView();


            if (null != searchView) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                // Not iconified by default, so the expanded action view shows the full text field
                // rather than a search icon.
                searchView.setIconifiedByDefault(false);

                searchView.setOnSearchClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle vars = new Bundle();
                        Analytics.setPageLevelVars(vars);
                        // The hub is the upper-case SEARCH here, while page views from this
                        // activity post the hub as Search.
                        vars.putString("AWEAnalyticsContentHub", "SEARCH");
                        Analytics.post("Search", vars);
                    }
                });

                searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // when we remove focus, close the action view
                        if (!hasFocus) {
                            mSearchMenuItem.collapseActionView();
                        }
                    }
                });

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        // collapse the search view on submit
                        menu.findItem(R.id.awe_menu_search).collapseActionView();

                        // The results fragment is found by the tag given in onCreate. Without it,
                        // the submitted query is neither run nor reported.
                        SearchFragment frag = (SearchFragment) getSupportFragmentManager().findFragmentByTag(FRAG_SEARCH);
                        if (null != frag) {
                            Bundle postData = new Bundle();
                            postData.putString("AWEAnalyticsContentHub", "Search");
                            postData.putString("AWEAnalyticsSearchQuery", s);
                            Analytics.setPageLevelVars(postData);
                            Analytics.post(Analytics.SEARCH_PAGE, postData);
                            frag.beginNewSearch(s);
                        }

                        // Returning true marks the submit as handled, so the SearchView does not
                        // also launch a new search intent.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        if (mListenForQueryChanges) {
                            mSearchText = s;
                        }

                        // Returning false leaves the SearchView's default handling of text
                        // changes, such as showing suggestions, in place.
                        return false;
                    }
                });

                // if the activity created/or recreated and the action view is expanded,
                // we need to recreate the view exactly the way it was
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mSearchExpanded) {
                    // Expanding the action view can report text changes while tracking is on,
                    // which would overwrite mSearchText. The text is kept here, put back
                    // afterwards, and set into the field with submit false so no search runs.
                    String oldSearch = mSearchText;
                    mSearchMenuItem.expandActionView();
                    mSearchText = oldSearch;
                    searchView.setQuery(mSearchText, false);

                    // The keyboard is shown only when the view is reopened expanded, and is hidden
                    // otherwise.
                    imm.showSoftInput(searchView, 0);
                }
                else {
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                }
            }
        }

        // Re-enabled here because the menu can be rebuilt after onSaveInstanceState turned
        // tracking off.
        mListenForQueryChanges = true;

        return super.onCreateOptionsMenu(menu);
    }

}
