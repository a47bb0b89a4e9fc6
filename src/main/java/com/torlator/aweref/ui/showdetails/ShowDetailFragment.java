/*
 * Displays one show's details. It loads the show container for the ID in the fragment arguments,
 * fills a header with that show's text, image and sponsor logo, and then gives a pager adapter to
 * a ViewPager whose pages are list tabs. onAttach resolves the dependencies, taking the
 * page-related ones from an IoC container extended with a show-details module, so it must run
 * before views are built or pages created. Once the show arrives, onShowLoaded stores it and sets
 * the pager adapter. Each created page then gets its own list adapter and page request, stored by
 * position, and loads its data through the DataLoadingManager. The selected season, current tab
 * and authentication flag are shared fields that are read whenever a page is created.
 */
package com.torlator.aweref.ui.showdetails;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlator.awe.AweActivity;
import com.torlator.awe.AweApplication;
import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.analytics.AnalyticsHelper;
import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.awe.api.adapter.asset.ShowApiAdapter;
import com.torlator.awe.api.endpoint.ContainerDetailEndpoint;
import com.torlator.awe.api.loader.ContainerDetailLoader;
import com.torlator.awe.api.loader.callbacks.ContainerDetailLoaderCallbacks;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.Season;
import com.torlator.awe.data.entity.Snipe;
import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.torlator.awe.data.entity.asset.Show;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.config.ad.AppLocation;
import com.torlator.awe.data.request.ContainerDetailRequest;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.deeplink.ReferralUtil;
import com.torlator.awe.gating.GatingConfig;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.awe.ui.ScrollChangeListener;
import com.torlator.awe.ui.ScrollOverlay;
import com.torlator.awe.ui.ScrollScrollView;
import com.torlator.awe.util.ui.Bars;
import com.torlator.aweref.AweRefFragment;
import com.torlator.aweref.R;
import com.torlator.aweref.ads.AdCallbackHelper;
import com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus;
import com.torlator.aweref.ui.showdetails.page.ListPage;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapter;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapterFactory;
import com.torlator.aweref.ui.showdetails.page.adapter.OnItemClickListener;
import com.torlator.aweref.ui.showdetails.page.adapter.paginated.PaginatedAdapter;
import com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManagerListener;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequestFactory;
import com.torlator.aweref.ui.showdetails.page.dlm.request.ShowDetailsParams;
import com.torlator.aweref.ui.showdetails.pager.ListPagePagerAdapter;
import com.torlator.aweref.view.ViewConfigurationUtils;
import com.torlator.aweref.view.editor.Action;
import com.torlator.aweref.view.editor.TextCondition;
import com.torlator.aweref.view.editor.TextViewEditor;
import com.torlator.aweref.view.share.AweShareActionProvider;
import com.torlator.aweref.view.share.AweShareManager;
import com.torlator.aweref.view.share.AweShareSelectionDialog;
import com.torlator.aweref.view.share.ShareTargetList;
import com.torlator.aweref.watchlist.MenuBinder;
import com.torlator.aweref.watchlist.WatchlistMenuBinder;
import com.torlator.aweref.widget.DropdownListSpinner;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.torlator.ui.BRImageView;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the share-target listener because updateShareIntent registers this fragment with the
 * share action provider, which then reports the chosen target to onShareTargetSelected.
 */
public class ShowDetailFragment extends AweRefFragment implements AweShareActionProvider.ShareTargetSelectedListener {

    /*
     * Intent extras & Saved Instance State
     */
    private static final String ARG_CONTAINER_ID = "show_id";

    /**
     * Saved-state keys: onCreate restores the season, tab and title, and onCreateView restores
     * whether the description is expanded.
     */
    private static final String STATE_CURRENT_SEASON = "season_selection";
    /**
     * Argument key for the analytics section passed to the constructor; onCreate falls back to
     * "UNKNOWN" when it is absent.
     */
    private static final String ARG_ANALYTICS_SECTION = "analytics_section";

    private static final String STATE_SELECTED_TAB = "state_selected_tab";
    private static final String STATE_SHOW_TITLE = "show_title";
    private static final String STATE_SHOW_INFO_VISIBLE = "show_info_visible";

    private static final Logger LOGGER = new Logger(ShowDetailFragment.class);

    /*
     * Loaders
     */
    private static final int LOADER_SHOW_CONTAINER = 1407181858;

    /*
     * Tags
     */
    private static final String DIALOG_SHARE = "dialog_share";

    /*
     * Dependencies
     */
    private AuthenticationAgent mAuthenticationAgent;

    private AweShareManager mAweShareManager;

    private GatingConfig mGatingConfig;

    /**
     * Bound to the root view in onCreateView, then fed vertical scroll offsets and description
     * toggles so it can fade the header overlay.
     */
    private ShowDetailViewFader mShowDetailViewFader;

    /**
     * Given mOnMenuInvalidationListener in onAttach and the loaded show through
     * setTargetSubscribable; it adds and handles the watchlist menu items.
     */
    private WatchlistMenuBinder mWatchlistMenuBinder;

    /**
     * Fragment-scoped pager adapter. Its count and page titles build the tab strip, and its page
     * lifecycle callbacks drive adapter creation and data loading.
     */
    private ListPagePagerAdapter mListPagePagerAdapter;

    /**
     * Both factories work by page position and may return absent, in which case that page is left
     * without an adapter.
     */
    private ListPageAdapterFactory mListPageAdapterFactory;

    private PageRequestFactory mPageRequestFactory;

    private ListPageDataBindingManager mDataBindingManager;

    /**
     * Initialized with the activity in onAttach; it performs the first and the follow-up loads for
     * each page request.
     */
    private DataLoadingManager mDataLoadingManager;

    /**
     * List adapter per page position, added in onPageCreated and removed in onPageDestroyed. It
     * maps a paginated adapter back to its page and receives authentication changes.
     */
    private final SparseArray<ListPageAdapter> mPageAdapters = new SparseArray<ListPageAdapter>();

    /**
     * Page request per position, added in onPageCreated and looked up by position when a paginated
     * adapter asks for more data.
     */
    private final SparseArray<PageRequest> mPageRequests = new SparseArray<PageRequest>();

    /*
     * Views
     */
    private TextView mSnipeText;

    private TextView mTxtTitle;

    private TextView mTxtSubTitle;

    private TextView mTxtAiringInfo;

    private TextView mTxtContent;


    private ImageView mImageView;

    /**
     * Set in onCreateOptionsMenu and null before that, so updateBlogIcon does nothing until the
     * menu exists.
     */
    private MenuItem mBlogIcon;

    /**
     * Optional in the layout; every use checks it for null, and together with mTxtContent it
     * expands and collapses the description.
     */
    private View mShowInfoToggle;

    private ViewPager mViewPager;

    /**
     * Attached to the scroll view only when the layout has a ScrollOverlay; it passes the vertical
     * offset t to the fader.
     */
    private ScrollChangeListener mOnScrollChangedListener = new ScrollChangeListener() {
        @Override
        public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
            mShowDetailViewFader.onContainerScroll(who, t);
        }
    };

    private ViewGroup mShowInfoContainer;

    /**
     * Null when the layout has no overlay; the page change listener then skips all scroll
     * coordination.
     */
    private ScrollOverlay mScrollOverlay;

    private ViewGroup mLowerContainer;

    /**
     * Visible only for two or more seasons; mFilterStaticText shows a single season instead.
     */
    private DropdownListSpinner mFilterSpinner;

    private TextView mFilterStaticText;

    /**
     * Sponsor views
     */
    private View mSponsorText;
    /**
     * Hidden when the view is created and shown only by loadSponsorLogo.
     */
    private ImageView mSponsorImage;

    /*
     * Data
     */
    private String mShowId;

    /**
     * Null until the container loader completes; onOptionsItemSelected handles nothing while it is
     * null.
     */
    private Show mShow;

    /**
     * Kept so the description can be put back when the collapsed content view is expanded again,
     * since collapsing clears its text.
     */
    private String mDescription;

    /**
     * Restored from saved state and overwritten when the show loads; analytics posts it as the
     * program name.
     */
    private String mShowTitle;

    private AweShareActionProvider mShareActionProvider;

    /**
     * Created only when the show has two or more seasons.
     */
    private SeasonAdapter mSeasonAdapter;

    /**
     * Season number passed into every new page request. It is null until restored or chosen and is
     * changed by the spinner.
     */
    private String mCurrentSeason;

    private String mAnalyticsSection = "UNKNOWN";

    /**
     * Index of the selected pager page; restored from state, applied when the pager adapter is set
     * and updated by onPageSelected.
     */
    private int mCurrentTab = 0;

    private ViewGroup mShowsTabStripContainer;

    /**
     * Latest state reported by the authentication agent, copied into each adapter when its page is
     * created.
     */
    private boolean mIsAuthenticated;


    /**
     * Callback for ListPage lifecycle events so we can bind LPA's to ListViews as necessary
     */
    private ListPagePagerAdapter.OnPageLifecycleEventListener mOnPageLifecycleEventListener = new ListPagePagerAdapter.OnPageLifecycleEventListener() {

        // Runs for each page the pager builds: it creates the page's adapter and request,
        // registers them by position, attaches the adapter to the page's list and starts the first
        // load.
        @Override
        public void onPageCreated(ListPagePagerAdapter listPagePagerAdapter, int position,
                ListPage listPage) {
            LOGGER.v("[onPageCreated] position=", position);

            // The request gets the current show and season, so a page built after a season change
            // loads that season's data.
            Optional<ListPageAdapter> optAdapter = mListPageAdapterFactory.newAdapter(position);
            Optional<PageRequest<Object>> optRequest = mPageRequestFactory.newRequest(position,
                    Optional.fromNullable(mShow),
                    Optional.<ShowDetailsParams>fromNullable(new ShowDetailsParams(mCurrentSeason)));

            // If either one is missing, nothing is stored or loaded and the page's list stays
            // without an adapter.
            if (!optRequest.isPresent() || !optAdapter.isPresent()) {
                LOGGER.wFormat("[onPageCreated] No optRequest (present=%s) or adapter (present=%s)",
                        optRequest.isPresent(), optAdapter.isPresent());
                return;
            }

            // Get our LPA and make sure we're listening to item click events
            ListPageAdapter adapter = optAdapter.get();
            // Items clicked in this page open videos through mOnItemClickListener; the current
            // authentication flag is applied before any data arrives.
            adapter.setOnItemClickListener(mOnItemClickListener);
            adapter.setAuthenticated(mIsAuthenticated);

            // Get our PR and store those instances for our use going forward -- used for deciding
            // whether or not to load more data.
            PageRequest<Object> pageRequest = optRequest.get();
            // Stored by position so onRequestMoreData can find the request that belongs to a
            // paginated adapter.
            mPageAdapters.append(position, adapter);
            mPageRequests.append(position, pageRequest);

            // Bind list page's list view to adapter
            LOGGER.vFormat("[onPageCreated] Setting adapter (%s) to page (%s) at pos=%d", adapter,
                    listPage, position);
            listPage.getScrollListView().setAdapter(adapter);

            // Ensure proper "paginated" callbacks
            if (adapter instanceof PaginatedAdapter) {
                ((PaginatedAdapter) adapter).setCallbacks(mCallbacks);
            }

            // Force scroll listener to re-attach
            if (position == mCurrentTab) {
                // The page for the current tab can be created after onPageSelected already ran, so
                // calling it again attaches this page's list view to the scroll overlay.
                mOnPageChangeListener.onPageSelected(position);
            }

            // Initiate data loading
            LOGGER.v("[onPageCreated] Loading data...");
            // The listener comes from the overridable newDataLoadingManagerListener and binds the
            // results into this page's adapter.
            mDataLoadingManager.loadData(pageRequest,
                    newDataLoadingManagerListener(position, listPage, adapter));
        }

        @Override
        public void onPageDestroyed(ListPagePagerAdapter listPagePagerAdapter, int position,
                ListPage listPage) {
            LOGGER.v("[onPageDestroyed] position=", position);
            // Dropping the adapter keeps authentication updates and more-data lookups away from
            // the destroyed page.
            mPageAdapters.remove(position);
        }

    };

    /**
     * Subclasses may override this to supply their own listener. The default wraps the binding
     * manager, the page, its adapter and the pager.
     */
    protected DataLoadingManagerListener newDataLoadingManagerListener(int position, ListPage listPage, ListPageAdapter adapter) {
        return new DataLoadingManagerListenerImpl(position, mDataBindingManager, listPage, adapter, mViewPager);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Based on percentage of page scrolled, determine if the parent should scroll as well
            if (mScrollOverlay != null) {
                // The parent scrolls only while the page is within 5% of rest. For example, an
                // offset of 0.03 allows it, while 0.4 in mid-swipe blocks it.
                boolean scrollParent = Math.abs(positionOffset) <= 0.05;

                // set the scroll state in the ScrollOverlay
                mScrollOverlay.setCanScroll(scrollParent);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mScrollOverlay != null) {
                // Idle always re-enables scrolling, since the last onPageScrolled offset may have
                // left it disabled.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // ensure scrolling is always enabled
                    mScrollOverlay.setCanScroll(true);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            LOGGER.d("onPageSelected: " + position);

            // The page may not exist yet; onPageCreated calls this method again once it does, so
            // the overlay then gets that page's list.
            Optional<ListPage> optListPage = mListPagePagerAdapter.getListPage(position);

            if (mScrollOverlay != null && optListPage.isPresent()) {
                ListPage listPage = optListPage.get();
                mScrollOverlay.setLowerListView(listPage.getScrollListView());
            }

            // mark new tab as current
            mCurrentTab = position;

            // Keeps the tab strip in step with swipes as well as with tab clicks.
            activateTab(mShowsTabStripContainer, mCurrentTab);
        }
    };

    /**
     * One instance serves both the one-off state request and change notifications, so both can be
     * cancelled with the same object in onPause.
     */
    private AuthenticationStateListener mAuthenticationStateListener = new AuthenticationStateListener();

    /**
     * Opens videos clicked in a list page.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(ListPageAdapter adapter, View view,
                Optional<BaseFullAsset> item) {
            LOGGER.v("[onItemClick] adapter=", adapter);

            // An absent item is only logged; no navigation happens.
            if (!item.isPresent()) {
                LOGGER.w("[onItemClick] No asset present!");
                return;
            }

            BaseFullAsset baseFullAsset = item.get();
            // Only Video assets open, using this fragment's analytics section; any other asset
            // type is logged and ignored.
            if (baseFullAsset instanceof Video) {
                AweNavigationCallbacksI navigationCallbacks = getAweActivity().getNavigationCallbacks();
                navigationCallbacks.onClickOpenVideo(baseFullAsset.getAssetId(), getAnalyticsSection());
            } else {
                LOGGER.w("[onItemClick] Unknown type: ", baseFullAsset);
            }
        }
    };

    /**
     * For {@link PaginatedAdapter} loading more data
     */
    private PaginatedAdapter.Callbacks mCallbacks = new PaginatedAdapter.Callbacks() {
        /**
         * Callback indicating that more data is needed from the data source.
         *
         * @param paginatedAdapter the {@link PaginatedAdapter} associated with this callback.
         * @param itemPosition     the position of the last item in the adapter
         */
        @Override
        public void onRequestMoreData(PaginatedAdapter paginatedAdapter, int itemPosition) {
            LOGGER.v("[onRequestMoreData] paginatedAdapter=", paginatedAdapter);

            // SparseArray.indexOfValue compares by reference, so this finds the position of this
            // exact adapter; a negative index means its page was destroyed or never registered.
            int index = mPageAdapters.indexOfValue(paginatedAdapter);
            if (index < 0) {
                LOGGER.w("[onRequestMoreData] Adapter not associated to a page!");
                return;
            }

            // keyAt turns the internal index back into the page position that both arrays are
            // keyed by.
            int page = mPageAdapters.keyAt(index);
            ListPageAdapter adapter = mPageAdapters.get(page);
            PageRequest pageRequest = mPageRequests.get(page);

            // A position can have an adapter without a request only if the arrays fall out of
            // step; this is logged and nothing is loaded.
            if (pageRequest == null) {
                LOGGER.w("[onRequestMoreData] No request for page=", page, "!");
                return;
            }

            // Let the loader determine if there is more data to fetch and take action
            if (mDataLoadingManager.hasMoreData(pageRequest, adapter.getTotalCount())) {
                LOGGER.v("[onRequestMoreData] Loading more data...");
                mDataLoadingManager.loadMoreData(pageRequest, adapter.getTotalCount());
            } else {
                LOGGER.v("[onRequestMoreData] No more data to load...");
            }
        }
    };

    private Comparator<Season> mSeasonComparatorAscending = new Comparator<Season>() {
        @Override
        public int compare(Season lhs, Season rhs) {
            // Compare the season numbers
            Integer lhsNumber = parseSeasonNumber(lhs.getNumber());
            Integer rhsNumber = parseSeasonNumber(rhs.getNumber());
            // Numeric season numbers come before non-numeric ones (the null flags are compared
            // false first), are ordered numerically among themselves, and ties fall back to string
            // order. For example, "10", "2" and "Special" sort as 2, 10, Special, whereas plain
            // string order would put "10" before "2".
            return ComparisonChain.start()
                                  .compareFalseFirst(lhsNumber == null, rhsNumber == null)
                                  .compare(lhsNumber, rhsNumber, Ordering.natural().nullsFirst())
                                  .compare(lhs.getNumber(), rhs.getNumber())
                                  .result();
        }

        // Returns null for anything Integer.valueOf rejects, including null input, which makes
        // that season count as non-numeric.
        private Integer parseSeasonNumber(String number) {
            try {
                return Integer.valueOf(number);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    };

    private MenuBinder.OnMenuInvalidationListener mOnMenuInvalidationListener = new MenuBinder.OnMenuInvalidationListener() {
        @Override
        public void onMenuInvalid() {
            // isAdded guards against calling getActivity after detach, when it would return null.
            if (isAdded()) {
                getActivity().invalidateOptionsMenu();
            }
        }
    };
    /**
     * Only logs the outcome of watchlist subscription requests.
     */
    private final WatchlistAgent.WatchlistRequestListener<Boolean> mSubscriptionRequestListener = new WatchlistAgent.WatchlistRequestListener<Boolean>() {

        @Override
        public void onComplete(Optional<Boolean> data) {
            LOGGER.iFormat("[mSubscriptionRequestListener.onComplete]: DATA: %s", data);
        }

        @Override
        public void onError(Exception e) {
            LOGGER.iFormat("[mSubscriptionRequestListener.onError]: E: %s", e);
        }
    };


    /**
     * DO NOT USE
     */
    @Deprecated
    public ShowDetailFragment() {
        //For framework only
    }

    /**
     * @param containerId the ID of the container to load
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("ValidFragment")
    public ShowDetailFragment(String containerId, String analyticsSection) {
        // An empty ID fails here, before any arguments exist, because onCreate reads the ID from
        // them.
        Preconditions.checkArgument(!TextUtils.isEmpty(containerId), "Show ID is required");
        Bundle args = new Bundle();
        args.putString(ARG_CONTAINER_ID, containerId);
        args.putString(ARG_ANALYTICS_SECTION, analyticsSection);
        // Values go in the arguments Bundle so the framework can restore them when it re-creates
        // the fragment through the no-argument constructor.
        setArguments(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after the activity is created, because the loader callbacks need the
        // activity and the loader manager.
        loadShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with listenForAuthenticationState in onResume, so no state callbacks reach a
        // paused fragment.
        stopListeningForAuthenticationState();
    }

    /**
     * Called from onShowLoaded once the title and ID are known. It posts a show-details page view,
     * at most once per page change unless a referral is pending.
     */
    protected void postAnalytics() {
        AweApplication aweApplication = ((AweActivity)getActivity()).getAweApplication();
        AnalyticsManager analyticsManager = aweApplication.getAnalyticsManager();

        // setLastPageViewEvent reports whether the last page view changed. The event is posted
        // only then, or when a referral exists, so repeated calls for the same page with no
        // referral post nothing.
        boolean pageChanged = analyticsManager.setLastPageViewEvent(Analytics.SHOW_DETAILS_PAGE);

        Maybe<String, Void> maybeReferral = ReferralUtil.getReferral(getArguments());

        if (pageChanged || maybeReferral.isPresent()) {
            Bundle vars = new Bundle();
            Analytics.setPageLevelVars(vars);
            vars.putString("AWEAnalyticsProgram", mShowTitle);
            vars.putString("AWEAnalyticsAssetId", mShowId);
            vars.putString("AWEAnalyticsContentHub", getAnalyticsSection());

            // The referral is added to this event and then cleared from the arguments, so it is
            // reported only once.
            if (maybeReferral.isPresent()) {
                // Add the referral to the event.
                vars.putString("AWEAnalyticsReferral", maybeReferral.getObject());

                // Clear the referral
                ReferralUtil.clearReferral(getArguments());
            }

            Analytics.post(Analytics.SHOW_DETAILS_PAGE, vars);
        }
    }

    /**
     * Chooses the season control by count: none for zero, static text for one, and a dropdown for
     * two or more. The parameter shadows the field of the same name.
     */
    protected void initSeasonUi(Show mShow) {
        int seasonCount = 0;
        if (mShow.getSeasons() != null) {
            seasonCount = mShow.getSeasons().length;
        }

        // Visibility is set before any text or adapter, and a null seasons array counts as zero.
        updateFilterSpinnerVisibility(seasonCount);

        if (seasonCount == 0) {
            // No seasons to display
            LOGGER.w("[initSeasonUi] No seasons on show to display!");
        } else if (seasonCount == 1) {
            // Only one season, only display season in a static TextView
            LOGGER.v("[initSeasonUi] Only one season, setting static text!");
            // With exactly one season, its number is shown as "Season" followed by the number,
            // e.g. "Season 3".
            initSeasonText(mShow.getSeasons()[0].getNumber());
        } else {
            // Multiple seasons, display a spinner to allow selection from a dropdown
            LOGGER.v("[initSeasonUi] Multiple seasons, setting up dropdown selector!");
            initSeasonSpinner(mShow);
        }
    }

    protected void initSeasonText(String season) {
        if (mFilterStaticText != null) {
            // Skipped when the layout has no static text view.
            mFilterStaticText.setText(getString(R.string.season) + " " + season);
        }
    }

    private void initSeasonSpinner(Show show) {
        // newFilterAdapter returns null when there are no seasons, but this method is only reached
        // with two or more.
        mSeasonAdapter = newFilterAdapter(show);

        mFilterSpinner.setAdapter(mSeasonAdapter);

        // manually add the OnItemSelectedListener to the Spinner
        mFilterSpinner.setOnItemSelectedListener(new DropdownListSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                LOGGER.v("[mFilterSpinner#onItemSelected] item selected=", position);
                // The chosen season becomes mCurrentSeason, and notifyDataSetChanged lets the
                // pager rebuild pages, whose new requests carry that season.
                mCurrentSeason = mSeasonAdapter.getItem(position).getNumber();
                mListPagePagerAdapter.notifyDataSetChanged();
            }
        });

        // AutoSelect the ActiveSeason
        int seasonCount = mSeasonAdapter.getCount();
        // Restores a season that was saved or chosen earlier; the first match is selected and the
        // method returns.
        for (int i = 0; i < seasonCount; ++i) {
            Season season = mSeasonAdapter.getItem(i);
            if (TextUtils.equals(mCurrentSeason, season.getNumber())) {
                mFilterSpinner.setSelection(i);
                return;
            }
        }

        // With no match, the first entry is selected, which after sortSeasons is the highest
        // season.
        if (seasonCount > 0) {
            // Weren't able to set a specified season in DropdownSpinner, set to first season.
            mFilterSpinner.setSelection(0);
        }
    }

    protected void updateFilterSpinnerVisibility(int seasonCount) {
        if (mFilterSpinner != null) {
            // With two or more seasons the spinner shows and the method returns, leaving the
            // static text's visibility as it was.
            if (seasonCount > 1) {
                mFilterSpinner.setVisibility(View.VISIBLE);
                return;
            } else {
                // Keep it GONE so it doesn't affect the ActionBar layout size
                mFilterSpinner.setVisibility(View.GONE);
            }
        }

        // Reached when the spinner is absent or hidden; the static text shows only for exactly one
        // season.
        if (mFilterStaticText != null) {
            if (seasonCount == 1) {
                mFilterStaticText.setVisibility(View.VISIBLE);
            } else {
                mFilterStaticText.setVisibility(View.GONE);
            }
        }
    }

    protected SeasonAdapter newFilterAdapter(Show show) {
        // Null covers every way of having no seasons; callers use this only when seasons exist.
        if (show == null || show.getSeasons() == null || show.getSeasons().length == 0) {
            return null;
        }

        // Arrays.asList is backed by the show's array, so sorting the list also reorders the
        // show's own seasons.
        List<Season> seasons = Arrays.asList(show.getSeasons());
        sortSeasons(seasons);

        return new SeasonAdapter(getActivity(),
                R.layout.awe_item_season_filter_spinner,
                seasons);
    }

    /**
     * Sort the specified list of {@link Season seasons}.
     * By default, seasons are listed in descending order so extended classes that only
     * wish to change the sort order can override this method as opposed to
     * {@link #newFilterAdapter(Show)}.
     * @param seasons the {@link Season} list to sort.
     */
    protected void sortSeasons(List<Season> seasons) {
        //Sort the seasons so that we display the most recent season first.
        Collections.sort(seasons, mSeasonComparatorAscending);
        // Reversing the ascending order gives descending order. For example, 1, 2, 10, Special
        // becomes Special, 10, 2, 1, so non-numeric numbers move to the front.
        Collections.reverse(seasons);
    }

    /**
     * Retrieve the {@link Show} to be shared.
     * @return the {@link Show} that is to be shared.
     */
    public Show getShowToShare() {
        return mShow;
    }

    /**
     * Retrieve whether to show the "Share" action item.
     * @return true to display the "Share" action item, false otherwise.
     */
    protected boolean shouldShowShareActionItem() {
        // Subclasses override this to hide sharing; onCreate turns the options menu on only if
        // sharing or the watchlist item is wanted.
        return true;
    }

    /**
     * Retrieve whether to show the "Add To Watchlist" action item.
     * @return true to display the "Add To Watchlist" action item, false otherwise.
     */
    protected boolean shouldShowAddToWatchlistActionItem() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The application-wide container supplies the shared services.
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();

        // Resolve regular dependencies
        mAuthenticationAgent = iocContainer.get(AuthenticationAgent.class);
        mAweShareManager = iocContainer.get(AweShareManager.class);
        mGatingConfig = iocContainer.get(GatingConfig.class);
        mShowDetailViewFader = iocContainer.get(ShowDetailViewFader.class);

        mWatchlistMenuBinder = iocContainer.get(WatchlistMenuBinder.class);
        // Lets the watchlist binder ask for a menu rebuild when its state changes.
        mWatchlistMenuBinder.setOnMenuInvalidationListener(mOnMenuInvalidationListener);

        // Here we plus the container with a fragment-scoped module
        iocContainer = getContainerPlus(iocContainer);
        // From here on the extended container is used, so the pager, the factories and the
        // managers come from the show-details module.
        mListPagePagerAdapter = iocContainer.get(ListPagePagerAdapter.class);
        // Registered before any view exists, so every page the pager creates goes through
        // onPageCreated.
        mListPagePagerAdapter.setOnPageLifecycleEventListener(mOnPageLifecycleEventListener);
        mPageRequestFactory = iocContainer.get(PageRequestFactory.class);
        mListPageAdapterFactory = iocContainer.get(ListPageAdapterFactory.class);
        mDataBindingManager = iocContainer.get(ListPageDataBindingManager.class);
        mDataLoadingManager = iocContainer.get(DataLoadingManager.class);
        // Initialized with the activity here, so page loads can run as soon as pages are created.
        mDataLoadingManager.init(getActivity());
    }

    /**
     * We plus the {@link IocContainer} so we provide the correct Module for the fragment we want to show.
     *
     * @param container {@link IocContainer} to plus
     * @return The plused container
     */
    protected IocContainer getContainerPlus(IocContainer container) {
        // Subclasses override this to plus a different module into the container.
        ShowDetailsIocModulePlus showDetailsIocModulePlus = container.get(ShowDetailsIocModulePlus.class);
        return container.plus(showDetailsIocModulePlus);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without either action item, the fragment contributes no options menu at all.
        setHasOptionsMenu(shouldShowAddToWatchlistActionItem() || shouldShowShareActionItem());

        Bundle args = getArguments();
        // The two-argument constructor sets these arguments, and the framework keeps them when it
        // re-creates the fragment.
        mShowId = args.getString(ARG_CONTAINER_ID);

        mAnalyticsSection = args.getString(ARG_ANALYTICS_SECTION, "UNKNOWN");

        if (savedInstanceState != null) {
            // The season and tab restored here are used later, when the show loads and its pages
            // are created.
            mShowTitle = savedInstanceState.getString(STATE_SHOW_TITLE, "");

            // Restore the previously selected season
            mCurrentSeason = savedInstanceState.getString(STATE_CURRENT_SEASON);

            // Get the current selected tab index
            mCurrentTab = savedInstanceState.getInt(STATE_SELECTED_TAB, 0);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Overridable layout. The sponsor views, filter spinner, tab strip, pager and header
        // container are dereferenced without checks, so they must exist in it; the toggle, content
        // text and overlay are optional.
        mRoot = inflateRootView(inflater, container, savedInstanceState);

        // The fader binds first so it has its views before any scroll or toggle event can reach
        // it.
        mShowDetailViewFader.onBindView(mRoot);

        mSnipeText = (TextView) mRoot.findViewById(R.id.show_detail_featured_snipe);
        mTxtTitle = (TextView) mRoot.findViewById(R.id.show_detail_featured_title);
        mTxtSubTitle = (TextView) mRoot.findViewById(R.id.awe_txt_sub_title);
        mTxtAiringInfo = (TextView) mRoot.findViewById(R.id.awe_txt_airing_information);
        mTxtContent = (TextView) mRoot.findViewById(R.id.awe_txt_content_description);
        mImageView = (ImageView) mRoot.findViewById(R.id.awe_image);

        mLowerContainer = (ViewGroup) mRoot.findViewById(R.id.lower_scroll_container);

        mShowInfoToggle = mRoot.findViewById(R.id.show_info_toggle);
        mShowInfoContainer = (ViewGroup) mRoot.findViewById(R.id.show_info_container);

        mSponsorText = mRoot.findViewById(R.id.sponsor_text);
        // Sponsor views start hidden; loadSponsorLogo shows them only when the show has a sponsor.
        mSponsorText.setVisibility(View.GONE);
        mSponsorImage = (BRImageView) mRoot.findViewById(R.id.sponsor_image);
        mSponsorImage.setVisibility(View.GONE);

        // Without a toggle, the description's expanded state never changes.
        if (mShowInfoToggle != null) {
            mShowInfoToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleShowInfoContainerVisibility();
                }
            });
        }


        /* Restore last expanded state. */
        boolean containsShowInfoVisibleKey = savedInstanceState != null && savedInstanceState.containsKey(STATE_SHOW_INFO_VISIBLE);
        // Restores expansion only when both views exist, matching the condition under which
        // onSaveInstanceState stored it.
        if(containsShowInfoVisibleKey) {
            if (mShowInfoToggle != null && mTxtContent != null) {
                boolean showInfoViewVisible = savedInstanceState.getBoolean(STATE_SHOW_INFO_VISIBLE);
                toggleShowInfoContainerVisibility(showInfoViewVisible);
            }
        }

        mShowsTabStripContainer = (ViewGroup) mRoot.findViewById(R.id.awe_shows_tab_strip_container);

        // Tabs come from the pager adapter's count and titles before any data loads. Tab 0 is
        // activated here, and a restored tab is activated later through onPageSelected.
        createTabs(mShowsTabStripContainer, mListPagePagerAdapter);
        activateTab(mShowsTabStripContainer, 0);

        // Configure ViewPager
        mViewPager = (ViewPager) mRoot.findViewById(R.id.view_pager);
        // This listener keeps mCurrentTab, the tab strip and the overlay's target list in step
        // with the pager.
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

        // Configure ScrollOverlay
        mScrollOverlay = (ScrollOverlay)mRoot.findViewById(R.id.scroll_overlay);
        // Scroll coordination is set up only when the layout includes the overlay.
        if(mScrollOverlay != null){
            ScrollScrollView scrollView = (ScrollScrollView) mRoot.findViewById(R.id.scroll_view);
            ViewGroup content = (ViewGroup) mRoot.findViewById(R.id.linear_layout);

            mScrollOverlay.setScrollViewContent(content);
            mScrollOverlay.setScrollView(scrollView);
            mScrollOverlay.setLowerScrollContainer(mLowerContainer);

            // Next set this on the ScrollOverlay, indicating if the Activity has a translucent action bar
            Bars bars = new Bars(getActivity());
            // The overlay needs to know whether the action bar is drawn over the content.
            mScrollOverlay.setActivityHasTranslucentActionBar(bars.hasOverlayActionBar());

            scrollView.setOnScrollChangedListener(mOnScrollChangedListener);
        }

        int detailOverlayColor = getActivity().getResources().getColor(R.color.show_detail_overlay_background);
        new ColorDrawable(detailOverlayColor).setAlpha(0);

        // init filter spinner
        mFilterSpinner = (DropdownListSpinner)mRoot.findViewById(R.id.filter_spinner);
        // Hidden until initSeasonUi knows the season count.
        mFilterSpinner.setVisibility(View.GONE);

        mFilterStaticText = (TextView)mRoot.findViewById(R.id.filter_static_text);

        // scroll view header
        View topContainerView = mRoot.findViewById(R.id.top_show_detail_container);

        // The header's height is a share of the screen height, not of the container.
        int height = calculateGradientViewHeight(container);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        topContainerView.setLayoutParams(layoutParams);

        return mRoot;
    }

    /**
     * Inflates the root layout so this may easily be overriden by another fragment.
     * @param inflater The {@link LayoutInflater} to use
     * @param container The container view to pass to inflater
     * @param savedInstanceState The saved instance state
     * @return The inflated root view
     */
    protected ViewGroup inflateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated without attaching, because the framework adds the returned view itself.
        return (ViewGroup)inflater.inflate(R.layout.awe_frag_show_details, container, false);
    }

    /**
     * Method to calculate the height of the gradientView. this is currently calculated
     * by multiplying the display height with a configurable percentage set in the integer resources
     * @param container The ViewGroup container of the class
     * @return the height of the gradient view.
     */
    private int calculateGradientViewHeight(ViewGroup container) {
        WindowManager wm = (WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        Display display = wm.getDefaultDisplay();
        // Display.getSize gives the display size in pixels, which is written into size.
        display.getSize(size); //Resolution of device
        int height = size.y; // y = height. x = width.

        final int showDetailContainerHeightPercent = getResources().getInteger(R.integer.top_show_detail_container_height_percent);
        // Float division keeps percentages such as 45 from truncating to zero before the multiply.
        float percent = (((float) showDetailContainerHeightPercent) / 100f);

        // For example, a screen 1920 px tall with a resource value of 40 gives 1920 × 0.4 = 768;
        // fractional results are truncated by the cast.
        return (int) (height * percent);
    }

    protected void createTabs(ViewGroup container, ListPagePagerAdapter listPagePagerAdapter) {
        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // One tab per pager page, so tab child index equals page position.
        int numberOfTabs = listPagePagerAdapter.getCount();
        LOGGER.v("[createTabs] number of tabs: ", numberOfTabs);

        for (int i = 0; i < numberOfTabs; i++) {
            CharSequence title = listPagePagerAdapter.getPageTitle(i);
            LOGGER.v("[createTabs] adding tab: ", title);
            // Each tab view carries its index, so a click selects the page at that position.
            View view = newTabView(inflater, container, title, i);
            container.addView(view);
        }
    }

    protected View newTabView(LayoutInflater inflater, ViewGroup parent, CharSequence title, int position) {
        Class<TextView> type = TextView.class;

        View view = inflater.inflate(R.layout.show_details_tab_button, parent, false);

        // The title is set only if the inflated tab layout is a TextView.
        if (type.isInstance(view)) {
            TextView textView = type.cast(view);
            textView.setText(title);
        }

        // Tab clicks go through onTabSelected, which subclasses can override.
        view.setOnClickListener(new OnTabClickedListener(position) {
            @Override
            public void onClick(View v, int position) {
                onTabSelected(position);
            }
        });

        return view;
    }

    /**
     * Activates the tab at the specified index.
     * @param container the {@link ViewGroup} containing the tab's {@link View}s.
     * @param activeIndex the index to be activated.
     */
    protected void activateTab(ViewGroup container, int activeIndex) {
        int tabCount = container.getChildCount();

        // An out-of-range index is only logged; the loop below then deactivates every tab.
        if (activeIndex >= tabCount) {
            LOGGER.wFormat("[activateTab] Tried to activate index=%d but only had %d tabs", activeIndex, tabCount);
        }

        for (int i = 0; i < tabCount; i++) {
            boolean activate = (i == activeIndex);
            View tabView = container.getChildAt(i);
            // The activated state lets the tab layout's drawables show which tab is selected.
            tabView.setActivated(activate);
        }
    }

    protected void onTabSelected(int position) {
        activateTab(mShowsTabStripContainer, position);
        // Smooth scrolls to the page; the page change listener then updates mCurrentTab and
        // activates the tab again.
        mViewPager.setCurrentItem(position, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_SHOW_TITLE, mShowTitle);
        outState.putString(STATE_CURRENT_SEASON, mCurrentSeason);
        outState.putInt(STATE_SELECTED_TAB, mCurrentTab);
        // Stored only when both views exist, matching the restore check in onCreateView.
        if (mShowInfoToggle != null && mTxtContent != null) {
            /* Remember wether or not the show information view is expanded or not. */
            boolean showInfoDescriptionVisible = mTxtContent.getVisibility() == View.VISIBLE;
            outState.putBoolean(STATE_SHOW_INFO_VISIBLE, showInfoDescriptionVisible);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for changes and also requests the current state, so mIsAuthenticated is
        // refreshed on every resume.
        listenForAuthenticationState();
    }

    /**
     * Fills the header from the container; a null container leaves it unchanged.
     */
    protected void updateHeaderUI(BaseContainer container) {

        if (container == null) {
            return;
        }

        // Null when the container has no snipes, which hides the snipe view.
        final String snipe = getSnipeText(container);
        final String title = container.getGeneralInfo().getTitle();
        final String subtitle = container.getGeneralInfo().getSubtitle();
        final String airingInformation = container.getAiringInformation();
        // Kept in a field so collapsing and expanding can restore the description text.
        mDescription = container.getGeneralInfo().getDescription();

        // Each header line hides its view when the text is empty and shows it otherwise.
        TextViewEditor.edit(mSnipeText).setText(snipe).ifTrueElse(TextCondition.EMPTY, Action.GONE, Action.VISIBLE);
        TextViewEditor.edit(mTxtTitle).setText(title).ifTrueElse(TextCondition.EMPTY, Action.GONE, Action.VISIBLE);
        TextViewEditor.edit(mTxtSubTitle).setText(subtitle).ifTrueElse(TextCondition.EMPTY, Action.GONE, Action.VISIBLE);
        TextViewEditor.edit(mTxtAiringInfo).setText(airingInformation).ifTrueElse(TextCondition.EMPTY, Action.GONE, Action.VISIBLE);

        if (mTxtContent != null) {
            mTxtContent.setText(mDescription);
        }

        if (mShowInfoToggle != null) {
            // The expand toggle is hidden when there is no description to expand.
            int visibility = TextUtils.isEmpty(mDescription) ? View.GONE : View.VISIBLE;
            mShowInfoToggle.setVisibility(visibility);
        }

        if (container.getImages() != null && mImageView != null) {

            Maybe<String, Void> imageMaybe;

            // Portrait and landscape use different full-screen image types.
            if (ViewConfigurationUtils.isPortrait(getActivity())) {
                imageMaybe = container.getImages().get(ImageType.SHOW_DETAIL_FULL_SCREEN_PORTRAIT);
            } else {
                imageMaybe = container.getImages().get(ImageType.SHOW_DETAIL_FULL_SCREEN_LANDSCAPE);
            }

            // An absent image leaves the image view as it was and only logs.
            if (imageMaybe.isPresent()) {
                getImageManager().getImage(imageMaybe.getObject(), new BRImageRunnable(mImageView));
            } else {
                LOGGER.w("[updateHeaderUI] No imageType not set (SHOW_DETAIL_FULL_SCREEN_<orientation>) for ", container.getAssetId());
            }
        }
    }

    private String getSnipeText(BaseContainer container) {
        final Snipe[] snipes = container.getSnipes();
        // Only the first snipe's name is used.
        return snipes != null && snipes.length > 0 ? snipes[0].getName() : null;
    }

    public String getAnalyticsSection() {
        return mAnalyticsSection;
    }

    public void setAnalyticsSection(String analyticsSection) {
        // An empty or null value keeps the current section.
        if (!TextUtils.isEmpty(analyticsSection)) {
            mAnalyticsSection = analyticsSection;
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_media_container, menu);

        // Null when the inflated menu has no blog item; onPrepareOptionsMenu then leaves blog
        // visibility alone.
        mBlogIcon = menu.findItem(R.id.menu_blog);

        MenuItem item = menu.findItem(R.id.menu_share);
        // Share is prepared before the watchlist items are added, and onCreateShareMenu ignores a
        // missing share item.
        onCreateShareMenu(item);

        if (shouldShowAddToWatchlistActionItem()) {
            mWatchlistMenuBinder.onCreateOptionsMenu(menu, inflater);
        }
    }

    protected void onCreateShareMenu(MenuItem item) {
        if (item != null) {
            // Hidden when gating is enabled or a subclass disables sharing. Otherwise the provider
            // is kept and filled from mShow, which may still be null here, in which case
            // onShowLoaded fills it later.
            if (mGatingConfig.isGatingEnabled() || !shouldShowShareActionItem()) {
                item.setVisible(false);
            } else {
                mShareActionProvider = (AweShareActionProvider) item.getActionProvider();
                updateShareIntent(mShow);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The watchlist binder updates its items on every menu preparation; blog visibility
        // follows the loaded show.
        if (shouldShowAddToWatchlistActionItem()) {
            mWatchlistMenuBinder.onPrepareOptionsMenu(menu);
        }
        updateBlogIcon(mShow);

        super.onPrepareOptionsMenu(menu);
    }

    protected void updateBlogIcon(BaseContainer container) {
        if (mBlogIcon != null && container != null) {
            // The blog item is visible only when the show has a non-empty blog URL.
            boolean hasBlog = !TextUtils.isEmpty(container.getBlogUrl());
            mBlogIcon.setVisible(hasBlog);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the show loads, items are not handled and false is returned.
        if (mShow == null) {
            return false;
        }

        // Watchlist items are tried first; if the binder consumed the item, the menu is rebuilt to
        // reflect the new state.
        if (isAdded() && mWatchlistMenuBinder.onOptionsItemSelected(item)) {
            getActivity().invalidateOptionsMenu();
            return true;
        }

        // Blog and share are handled here, but the result still falls through to super, whose
        // return value is passed on.
        int id = item.getItemId();
        if (id == R.id.menu_blog) {
            openBlogUrl();
        } else if (id == R.id.menu_share) {
            shareMediaContainer();
        }

        return super.onOptionsItemSelected(item);
    }

    protected void openBlogUrl() {
        if (mShow != null) {
            String title = mShow.getGeneralInfo().getTitle();
            String blogUrl = mShow.getBlogUrl();

            AweNavigationCallbacksI callbacks = getAweActivity().getNavigationCallbacks();
            // Opens the blog URL with the show title, tagged with the "FEATURED" section.
            callbacks.onClickOpenURL(title, blogUrl, "FEATURED");
        }
    }

    protected void shareMediaContainer() {
        // Opens a share selection dialog tagged with the "FEATURED" analytics section.
        AweShareSelectionDialog dialog = AweShareSelectionDialog.newInstance();
        dialog.setAnalyticsSection("FEATURED");
        dialog.show(getAweActivity().getSupportFragmentManager(), DIALOG_SHARE);
    }

    protected void updateShareIntent(BaseContainer container) {
        // Needs both the provider, from the menu, and the container, from the loader; it is called
        // from onCreateShareMenu and onShowLoaded, so whichever runs last fills the provider.
        if (mShareActionProvider != null && container != null) {

            Optional<ShareTargetList> optTargetList = mAweShareManager.createShareTargetList(getActivity(), container, null);
            // If no target list is built, the provider keeps its previous list, but the listener
            // is still set.
            if (optTargetList.isPresent()) {
                mShareActionProvider.setShareTargetList(optTargetList.get());
            }

            mShareActionProvider.setShareTargetSelectedListener(this);
        }
    }

    @Override
    public void onShareTargetSelected(ShareTargetList shareTargetList, int pos) {
        // Starts the share first, then reports the chosen target with the "SHOWS" content hub.
        mAweShareManager.startSelectedShareIntent(getActivity(), shareTargetList, pos);

        ResolveInfo resolveInfo = shareTargetList.getTarget(pos);

        String contentHub = "SHOWS";
        Bundle data = AnalyticsHelper.getAnalyticsShareBundle(mShow, resolveInfo, contentHub);
        Analytics.post("Share", data);
    }

    protected void toggleShowInfoContainerVisibility() {
        if (mShowInfoToggle != null && mTxtContent != null) {
            // Flips the state: expanded becomes collapsed and collapsed becomes expanded.
            boolean isVisible = !isContentDescriptionExpanded();
            toggleShowInfoContainerVisibility(isVisible);
        }
    }

    /**
     * Method to check if content description is expanded or not.
     */
    protected boolean isContentDescriptionExpanded() {
        // Expansion is read from the content view's visibility, not kept in a separate flag.
        return mTxtContent != null && mTxtContent.getVisibility() == View.VISIBLE;
    }

    /**
     * Callers check mShowInfoToggle and mTxtContent for null first, because this method
     * dereferences both.
     */
    private void toggleShowInfoContainerVisibility(boolean isVisible) {

        // Transitions are configured before the visibility change so the change is animated.
        setUpTranslationListener();

        if (isVisible) {
            mTxtContent.setText(mDescription);
            mTxtContent.setVisibility(View.VISIBLE);
            mShowInfoToggle.setSelected(true);

            // Update the text for the +/-
            if (mShowInfoToggle instanceof TextView) {
                ((TextView) mShowInfoToggle).setText(R.string.show_info_less);
            }
        } else {
            // Collapsing clears the text; expanding restores it from mDescription.
            mTxtContent.setText("");
            mTxtContent.setVisibility(View.GONE);
            mShowInfoToggle.setSelected(false);

            // Update the text for the +/-
            if (mShowInfoToggle instanceof TextView) {
                ((TextView) mShowInfoToggle).setText(R.string.show_info_more);
            }
        }

        // Fade overlay so it's more readable (on top of the image view)
        mShowDetailViewFader.onDescriptionToggled(isVisible);

    }


    @SuppressLint("NewApi")
    private void setUpTranslationListener() {
        // When the info container exists, both it and the lower container are expected to have a
        // LayoutTransition from the layout.
        if (mShowInfoContainer != null) {
            LayoutTransition showInfoContainerLayoutTransition = mShowInfoContainer.getLayoutTransition();
            LayoutTransition lowerContainerLayoutTransition = mLowerContainer.getLayoutTransition();

            // The CHANGING transition type can only be enabled from API 16, so older devices skip
            // this animation.
            if (Build.VERSION.SDK_INT >= 16) {
                showInfoContainerLayoutTransition.enableTransitionType(LayoutTransition.CHANGING);
                lowerContainerLayoutTransition.enableTransitionType(LayoutTransition.CHANGING);
            }

            // A zero start delay makes sibling views move at once when the description collapses.
            showInfoContainerLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

        }
    }

    /**
     * Using the container, we will now load the Sponsor image if there is one.
     * @param container the container holding the sponsors
     */
    private void loadSponsorLogo(BaseContainer container) {
        // Each check returns quietly, leaving the sponsor views hidden.
        if (container == null) return;
        if (container.getSponsors() == null) return;
        if (container.getSponsors().length == 0) return;
        if (mSponsorImage == null) return;
        if (mSponsorText == null) return;

        mSponsorImage.setVisibility(View.VISIBLE);
        mSponsorText.setVisibility(View.VISIBLE);

        // Only the first sponsor's logo is shown.
        Sponsor sponsor = container.getSponsors()[0];
        getAweActivity().getImageManager().getImage(sponsor.getUrl(), new BRImageRunnable(mSponsorImage));

        // Ping the ad stats
        new AdCallbackHelper().pingAdStats(AppLocation.SHOW, container.getAdParameters());
    }

    private void listenForAuthenticationState() {
        // Register and request use the same listener, so onPause can undo both.
        mAuthenticationAgent.registerAuthenticationStateChangeListener(mAuthenticationStateListener);
        mAuthenticationAgent.requestAuthenticationState(mAuthenticationStateListener);
    }

    private void stopListeningForAuthenticationState() {
        // Both the registration and any pending state request are cancelled, so no callback
        // arrives while paused.
        mAuthenticationAgent.unregisterAuthenticationStateChangeListener(mAuthenticationStateListener);
        mAuthenticationAgent.cancelRequest(mAuthenticationStateListener);
    }

    protected void onShowLoaded(Show show) {

        // The show is stored first, because menu handling, pages and analytics all read mShow and
        // mShowTitle.
        mShow = show;
        mShowTitle = mShow.getGeneralInfo().getTitle();

        updateHeaderUI(show);
        updateShareIntent(show);
        updateBlogIcon(show);

        // Let subscriptions binder know its found the Show objects, it now has all its data it needs
        mWatchlistMenuBinder.setTargetSubscribable(show);

        Sponsor[] sponsors = show.getSponsors();
        // Sponsors with an empty logo URL are skipped here, since loadSponsorLogo itself checks
        // only that a sponsor exists.
        if(sponsors != null && sponsors.length > 0 && !TextUtils.isEmpty(sponsors[0].getUrl())){
            loadSponsorLogo(show);
        }


        // Do the analytics, we now know that all our data needed is available
        postAnalytics();

        // Seasons are set up before the pager adapter is attached, so the first pages are
        // requested with the chosen season.
        initSeasonUi(mShow);

        // We need to set the adapter to our ViewPager having the <ListPage>'s
        mViewPager.setAdapter(mListPagePagerAdapter);
        // The pager adapter is set only once the show exists, since pages build their requests
        // from mShow; the restored tab is then selected.
        mViewPager.setCurrentItem(mCurrentTab);
    }

    /**
     * Builds a container-detail request for mShowId and starts a loader with a fixed ID, so a
     * re-created fragment gets the same loader back and receives its result through the new
     * callbacks.
     */
    protected void loadShow() {
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        ShowApiAdapter showApiAdapter = iocContainer.get(ShowApiAdapter.class);
        ContainerDetailEndpoint containerDetailEndpoint = iocContainer.get(ContainerDetailEndpoint.class);
        ContainerDetailRequest containerDetailRequest = iocContainer.get(ContainerDetailRequest.class);

        // Set the show id taken from the fragment arguments.
        containerDetailRequest.setContainerId(mShowId);

        // Create our CallBack that we will attach to our Loader
        ContainerDetailLoaderCallbacks loaderCallbacks = new ContainerDetailLoaderCallbacks(
                getActivity(),
                containerDetailRequest,
                containerDetailEndpoint,
                showApiAdapter) {

            @Override
            public void onLoading(ContainerDetailLoader loader) { }

            @Override
            public void onComplete(ContainerDetailLoader loader,
                    boolean successful,
                    AweResponse<BaseContainer> response) {
                // Failed or empty responses are ignored and leave the screen unfilled; the data is
                // cast to Show.
                if (successful && response.getData().isPresent()) {
                    Show show = (Show) response.getData().getObject();
                    onShowLoaded(show);
                }
            }

            @Override
            public void onReset(ContainerDetailLoader loader) { }
        };

        // Now that our callback is defined, we can bind it to the show loader.
        getLoaderManager().initLoader(LOADER_SHOW_CONTAINER, null, loaderCallbacks);
    }

    /**
     * Listens for both requested and changed {@link AuthenticationState}s.
     */
    private class AuthenticationStateListener implements AuthenticationStateRequestListener, AuthenticationStateChangeListener {
        @Override
        public void onAuthenticationStateChange(AuthenticationState newAuthState) {
            // Both callbacks store the flag and push it to every live page adapter.
            mIsAuthenticated = newAuthState.isAuthenticated();
            updateAuthenticationState(newAuthState.isAuthenticated());
        }
        @Override
        public void onAuthenticationState(AuthenticationState authenticationState) {
            mIsAuthenticated = authenticationState.isAuthenticated();
            updateAuthenticationState(authenticationState.isAuthenticated());
        }

        private void updateAuthenticationState(boolean isAuthenticated) {
            LOGGER.v("[updateAuthenticationState] isAuthenticated=", isAuthenticated);

            // Loop through the list of adapters and set them to be [un]authenticated.
            for (int i = 0; i < mPageAdapters.size(); i++) {
                // Iterates by index because SparseArray has no iterator. Only pages that are
                // currently alive are updated, and notifyDataSetChanged redraws their rows.
                ListPageAdapter currentListPageAdapter = mPageAdapters.get(mPageAdapters.keyAt(i));
                currentListPageAdapter.setAuthenticated(isAuthenticated);
                currentListPageAdapter.notifyDataSetChanged();
            }
        }
    }

}
