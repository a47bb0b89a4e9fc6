/*
 * Shows one show's details in a fragment, and also hosts an action-bar search view, a
 * social-action fragment and a share dialog. The show id and analytics section arrive as intent
 * extras built by newIntent, and are saved into and reread from the instance state under the same
 * keys. The show fragment's tag joins FRAG_SHOW with the id, so the fragment can be found again
 * for reuse and sharing. The search view tracks expanded state and typed text as SearchActivity
 * does, but leaves a submitted query to the SearchView's default action. Subclasses can change the
 * fragment and its container through createShowFragment and getFragContainerResId.
 */
package com.torlator.aweref;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.AnalyticsSectionProvider;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.aweref.ui.showdetails.ShowDetailFragment;
import com.torlator.aweref.view.share.AweShareSelectionDialog;
import com.torlator.social.SocialFragmentTools;
import com.torlator.tools.Log;

public class ShowDetailActivity extends BaseActivity implements
        SocialFragmentTools.OnSocialRequestListener,
        AnalyticsSectionProvider,
        AweShareSelectionDialog.ShareDialogHost{
    private static final String STATE_SHOW_ID = "show_id";
    private static final String STATE_ANALYTICS_SECTION = "analytics_section";

    private static final String STATE_SEARCH_EXPANDED = "current_search_expanded_state";
    private static final String STATE_SEARCH_TEXT = "current_search_text_state";

    private static final String FRAG_SHOW = "frag_media_container";
    private static final String FRAG_SOCIAL = "frag_social";
    private static final String TAG = ShowDetailActivity.class.getSimpleName();

    private String mShowId;
    /**
     * This default is replaced in onCreate by the stored section, which is null if no section was
     * put in the intent.
     */
    private String mAnalyticsSection = "UNKNOWN";
    private MenuItem mSearchMenuItem;
    private String mSearchText;
    protected View mSearchBackground;
    private boolean mSearchExpanded = false;
    private boolean mListenForQueryChanges = true;

    /**
     * Create an intent for showDetailActivity
     *
     * @param showId - The asset id of the show
     * @return intent - the intent for this activity
     */
    public static Intent newIntent(Context context, String showId, String analyticsSection) {
        // TextUtils.isEmpty rejects both null and "", so any intent built here carries a non-empty
        // show id.
        if (TextUtils.isEmpty(showId)) {
            throw new IllegalArgumentException("showId cannot be empty!");
        }
        Intent intent = new Intent(context, ShowDetailActivity.class);
        intent.putExtra(STATE_SHOW_ID, showId);
        // analyticsSection is not checked and may be null.
        intent.putExtra(STATE_ANALYTICS_SECTION, analyticsSection);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.awe_activity_show_details);

        // The window is neither resized nor panned when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        Bundle mediaExtras = null;
        // A fresh start reads the launch intent's extras; recreation reads the same keys from the
        // bundle written by onSaveInstanceState. The intent must carry extras, as newIntent
        // provides.
        if (savedInstanceState == null) {
            mediaExtras = getIntent().getExtras();
        } else {
            mediaExtras = savedInstanceState;
        }

        mShowId = mediaExtras.getString(STATE_SHOW_ID);
        mAnalyticsSection = mediaExtras.getString(STATE_ANALYTICS_SECTION);

        getActionBar().setIcon(R.drawable.ab_logo);

        mSearchBackground = findViewById(R.id.search_background_overlay);
        mSearchBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tapping the overlay closes the search view
                mSearchMenuItem.collapseActionView();
            }
        });

        if (null == savedInstanceState){
            Fragment frag = createShowFragment(mShowId, mAnalyticsSection);
            Maybe<String, Void> referral = ReferralUtil.getReferral(getIntent());
            // The referral from the launch intent is attached only to a fragment built on a fresh
            // start.
            if (referral.isPresent()) {
                ReferralUtil.putReferral(frag, referral.getObject());
            }
            // The tag includes the show id, for example "42" gives "frag_media_container42".
            // createShowFragment and getObjectToShare look the fragment up by this tag.
            getSupportFragmentManager().beginTransaction().add(
                    getFragContainerResId(), frag, FRAG_SHOW+ mShowId).commit();

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The show id and section are saved under the intent's extra keys, so onCreate reads
        // either bundle the same way.
        outState.putString(STATE_SHOW_ID, mShowId);
        outState.putString(STATE_ANALYTICS_SECTION, mAnalyticsSection);
        outState.putBoolean(STATE_SEARCH_EXPANDED, mSearchExpanded);
        outState.putString(STATE_SEARCH_TEXT, mSearchText);
        // Text changes reported after this point are ignored until the next onResume or the end of
        // onCreateOptionsMenu, so the saved text is kept.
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
        // Re-enables the text tracking that onSaveInstanceState turned off.
        mListenForQueryChanges = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_show, menu);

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

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            SearchView searchView = (SearchView) mSearchMenuItem.getActionView();


            if (null != searchView) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                // Iconified by default, so the search view starts as an icon until it is opened.
                searchView.setIconifiedByDefault(true);

                searchView.setOnSearchClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle vars = new Bundle();
                        Analytics.setPageLevelVars(vars);
                        // Unlike SearchActivity, the hub posted on a search click is this screen's
                        // analytics section.
                        vars.putString("AWEAnalyticsContentHub", mAnalyticsSection);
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

                        // Returning false lets the SearchView run its default submit, which sends
                        // the query as a search intent per the searchable info set above.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        if (mListenForQueryChanges) {
                            mSearchText = s;
                        }

                        return false;
                    }
                });

                // if the activity created/or recreated and the action view is expanded,
                // we need to recreate the view exactly the way it was
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mSearchExpanded) {
                    // Expanding can report text changes that would overwrite mSearchText, so the
                    // text is kept, restored, and set into the field without submitting.
                    String oldSearch = mSearchText;
                    mSearchMenuItem.expandActionView();
                    mSearchText = oldSearch;
                    searchView.setQuery(mSearchText, false);

                    imm.showSoftInput(searchView, 0);
                }
                else {
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                }
            }
        }

        // Re-enabled because the menu can be rebuilt after onSaveInstanceState turned tracking
        // off.
        mListenForQueryChanges = true;

        return super.onCreateOptionsMenu(menu);
    }

    protected Fragment createShowFragment(String showId, String analyticsSection) {
        // Reuses a fragment already attached under this show's tag and creates a new
        // ShowDetailFragment only when none is found.
        Fragment frag = getSupportFragmentManager().findFragmentByTag(FRAG_SHOW+ showId);
        if (null == frag) {
            frag = new ShowDetailFragment(showId, analyticsSection);
        }
        return frag;
    }

    protected int getFragContainerResId() {
        return R.id.fragment_content;
    }

    @Override
    public void handleSocialAction(Bundle socialBundle) {
        // The social fragment goes into the same container as the show fragment, under the
        // FRAG_SOCIAL tag.
        Fragment fragment = SocialFragmentTools.getSocialFragment(socialBundle);

        getSupportFragmentManager().beginTransaction().add(
                getFragContainerResId(), fragment, FRAG_SOCIAL).commit();
    }

    @Override
    public String getAnalyticsSection() {
        return mAnalyticsSection;
    }

    @Override
    public Object getObjectToShare() {
        // Returns null when no fragment has this show's tag, or when that fragment is not a
        // ShowDetailFragment, for example if a subclass's createShowFragment built another type.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAG_SHOW + mShowId);
        if (fragment instanceof ShowDetailFragment) {
            return ((ShowDetailFragment) fragment).getShowToShare();
        }
        return null;
    }

    @Override
    public void onShareComplete(AweShareSelectionDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public String getDialogTitle() {
        return getString(R.string.awe_share_show_dialog_title);
    }
}
