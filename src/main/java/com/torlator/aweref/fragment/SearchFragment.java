/*
 * Shows video search results for one search term in a list that fetches more pages as the user
 * scrolls, backed by a search loader. A new term goes through beginNewSearch, which stores it
 * URL-encoded, clears the adapter and restarts the loader. The loader callbacks copy that term
 * into the request and push each completed PagedSet into the adapter. They also switch the screen
 * between list, loading, error and no-results views. The adapter requests the next page when its
 * last row is drawn, and an authentication listener active between onStart and onStop keeps a flag
 * that controls the lock indicators on each row.
 */
package com.torlator.aweref.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlator.awe.AweActivity;
import com.torlator.awe.AweNavigationCallbacksI;
import com.torlator.awe.api.adapter.SearchApiAdapter;
import com.torlator.awe.api.endpoint.SearchEndpoint;
import com.torlator.awe.api.loader.SearchLoader;
import com.torlator.awe.api.loader.callbacks.SearchLoaderCallbacks;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.SearchRequest;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.aweref.R;
import com.torlator.aweref.populator.SearchVideoPopulator;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;
import com.torlator.ui.stackedlist.StackableArrayAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SearchFragment extends AweFragment implements SimpleDialogFragment.SimpleDialogListener2 {

    private static final Logger LOGGER = new Logger(SearchFragment.class);

    protected static final String ARG_SERACH_PARAM = "argSearchParam";
    protected static final String SAVED_SEARCH_PARAM = "savedSearchParam";

    /**
     * Single loader id, used both to restart the search and to fetch that loader again for paging.
     */
    private static final int LOADER_SEARCH = 1402682378;

    private static final String REFINE_SEARCH_CLICK_FRAG = "confirm_ad_click_frag";

    /**
     * updateViewState shows exactly one of the four matching views and hides the other three; the
     * paging footer is managed separately.
     */
    protected enum ViewState {
        LOADING, LIST, ERROR, NO_RESULTS
    }

    private SimpleDialogFragment mDialog;

    private View mEmptyView;
    private View mFooter;
    private View mProgressView;
    private View mErrorView;
    private ListView mListView;
    private SearchResultsAdapter mAdapter;

    private MySearchLoaderCallbacks mSearchLoaderCallbacks;
    private AuthenticationAgent mAuthenticationAgent;
    private AuthenticationStateListener mAuthenticationStateListener = new AuthenticationStateListener();
    private boolean mIsAuthenticated;

    protected int mSearchResultAmount;

    /**
     * Holds the term URL-encoded as UTF-8; it is decoded again for the title and for saved state.
     */
    protected String mSearchString;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public static SearchFragment newInstance(String searchParam) {
        SearchFragment frag = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SERACH_PARAM, searchParam);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Collaborators come from the shared IoC container; the loader callbacks are built once
        // here and reused by every restartLoader call.
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();

        SearchApiAdapter adapter = iocContainer.get(SearchApiAdapter.class);
        SearchEndpoint endpoint = iocContainer.get(SearchEndpoint.class);
        SearchRequest searchRequest = iocContainer.get(SearchRequest.class);
        mAuthenticationAgent = iocContainer.get(AuthenticationAgent.class);

        mSearchLoaderCallbacks =
                new MySearchLoaderCallbacks(getActivity(), searchRequest,
                        endpoint, adapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening starts and stops with visibility so the listener is never registered while the
        // fragment is stopped.
        listenForAuthenticationState();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopListeningForAuthenticationState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_search, container, false);

        mAdapter = new SearchResultsAdapter(getActivity());

        mListView = (ListView) mRoot.findViewById(R.id.awe_list);
        mEmptyView = mRoot.findViewById(R.id.no_results);
        mProgressView = mRoot.findViewById(R.id.searching);
        mErrorView = mRoot.findViewById(R.id.failure);

        // The footer sits after all result rows, so its list position equals the adapter's count;
        // onItemClick relies on that.
        mFooter = inflater.inflate(R.layout.awe_item_search_result_footer, null, false);
        mListView.addFooterView(mFooter);
        mFooter.setVisibility(View.GONE);

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(mAdapter);

        updateViewState(ViewState.LIST);

        // A fresh fragment searches with its argument, while a recreated one searches again with
        // the decoded term saved in onSaveInstanceState.
        if (savedInstanceState == null && getArguments() != null
                && getArguments().containsKey(ARG_SERACH_PARAM)) {
            String initialSearchParam = getArguments().getString(ARG_SERACH_PARAM);
            // Perform initial search
            beginNewSearch(initialSearchParam);

            updateTitle();
        } else if (savedInstanceState != null){
            beginNewSearch(savedInstanceState.getString(SAVED_SEARCH_PARAM));

            updateTitle();
        }

        return mRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            // The term is saved decoded because beginNewSearch encodes whatever it is given, so
            // saving the encoded form would encode it twice.
            outState.putString(SAVED_SEARCH_PARAM, URLDecoder.decode(mSearchString, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    protected void loadNextPage() {
        // Assumes the search loader already exists, which holds once beginNewSearch has restarted
        // it.
        Loader<?> loader = getLoaderManager().getLoader(LOADER_SEARCH);
        SearchLoader searchLoader = (SearchLoader) loader;
        searchLoader.loadNextPage();
    }

    protected void updateViewState(ViewState viewState) {
        mErrorView.setVisibility(viewState == ViewState.ERROR ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(viewState == ViewState.NO_RESULTS ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(viewState == ViewState.LOADING ? View.VISIBLE : View.GONE);
        mListView.setVisibility(viewState == ViewState.LIST ? View.VISIBLE : View.GONE);
    }

    private void updateTitle() {
        // Falls back to a single space if decoding fails, so the title still has the prefix
        // followed by a blank.
        String search = " ";
        try {
            search = URLDecoder.decode(mSearchString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String title = getString(R.string.searched_for) + search;
        ((AweActivity) getActivity()).updateActionBarTitle(title, true);
    }

    public void beginNewSearch(String searchString) {
        // Starting from the current term means a failed encode leaves the two equal, and no search
        // is started.
        String encodedSearchString = mSearchString;
        try {
            encodedSearchString = URLEncoder.encode(searchString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Searching for the same term again, for example "cats" while "cats" is shown, does
        // nothing, so existing results and paging are kept.
        if (!TextUtils.equals(encodedSearchString, mSearchString)) {
            // Must be set before restartLoader, because MySearchLoaderCallbacks.onCreate reads
            // mSearchString when the loader is created.
            mSearchString = encodedSearchString;

            updateTitle();

            // The old results are cleared first so onLoading sees an empty adapter and shows the
            // loading view.
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();

            getLoaderManager().restartLoader(LOADER_SEARCH, null, mSearchLoaderCallbacks);
        }
    }

    /**
     * Hook called after each successful load that carries data; it does nothing here.
     */
    protected void onDataFinishedLoading() {

    }

    /**
     * Rows come from mPagedSet, not from the parent's own item storage, so getItem, getCount and
     * clear are overridden to use it.
     */
    protected class SearchResultsAdapter extends StackableArrayAdapter<Video>
            implements AdapterView.OnItemClickListener {

        private SearchVideoPopulator mSearchVideoPopulator;
        private PagedSet<Video> mPagedSet = new PagedSet<Video>(0);

        public SearchResultsAdapter(Context context) {
            super(context);
            mSearchVideoPopulator = new SearchVideoPopulator(context);
        }

        /**
         * A null result becomes an empty set, so getCount and getItem never dereference null.
         */
        public void setItems(PagedSet<Video> searchResults) {
            if (searchResults == null) {
                mPagedSet = new PagedSet<Video>(0);
            } else {
                mPagedSet = searchResults;
            }
        }

        @Override
        public View getView(final int position, int overallPosition, View convertView, ViewGroup parent) {
            View view = convertView;
            Video searchResult = getItem(position);

            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = mSearchVideoPopulator.inflateAndFindViews(
                        inflater, R.layout.awe_item_search_result_list, parent);
            }

            SearchVideoPopulator.Holder holder = (SearchVideoPopulator.Holder) view.getTag();
            mSearchVideoPopulator.populateTextViews(searchResult, holder, false);
            holder.asset = searchResult;

            if (holder.image != null) {

                // A thumbnail is requested only when the 16:9 image is present; otherwise the row
                // keeps whatever its recycled view showed and a warning is logged.
                if (searchResult.getImages().get(ImageType.VIDEO_THUMBNAIL_16_BY_9).isPresent()) {
                    String url = searchResult.getImages().get(ImageType.VIDEO_THUMBNAIL_16_BY_9).getObject();

                    getImageManager().getImage(url,
                            new BRImageRunnable(holder.image));
                } else {
                    LOGGER.w("[getView] No imageType not set (", ImageType.VIDEO_THUMBNAIL_16_BY_9,
                            ") for ", searchResult.getAssetId());
                }
            }

            // Called on every bind so that notifyDataSetChanged after an authentication change
            // redraws the locks with the current flag.
            SearchVideoPopulator.setLockIndicator(searchResult, holder, mIsAuthenticated);

            // Drawing the last row triggers the next page while fewer items are held than the
            // total; for example, with 20 of 55 items, binding position 19 calls loadNextPage.
            if (position >= getCount() - 1 && getCount() < mPagedSet.getTotalCount()) {
                loadNextPage();
            }

            return view;
        }

        @Override
        public Video getItem(int position) {
            return mPagedSet.getItems().get(position);
        }

        @Override
        public int getCount() {
            return mPagedSet.getItems().size();
        }

        @Override
        public void clear() {
            super.clear();
            // Resetting mPagedSet matters because getCount reads from it; clearing the parent
            // alone would leave the old rows.
            mPagedSet = new PagedSet<Video>(0);
        }

        @Override
        public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
            // Skips the footer row, whose position is equal to getCount.
            if (position >= getCount()) {
                return;
            }
            Video video = getItem(position);
            AweNavigationCallbacksI navigationCallbacks = getAweActivity().getNavigationCallbacks();
            navigationCallbacks.onClickOpenVideo(video.getAssetId(), "SEARCH");
        }
    }

    private class MySearchLoaderCallbacks extends SearchLoaderCallbacks {

        public MySearchLoaderCallbacks(Context context, SearchRequest searchRequest,
                SearchEndpoint endpoint, SearchApiAdapter apiAdapter) {
            super(context, searchRequest, endpoint, apiAdapter);
        }

        @Override
        public SearchLoader onCreate(int id, Bundle args) {
            // Runs only when a loader is created, which restartLoader forces, so each new search
            // sends the current term.
            mSearchRequest.setSearchTerm(mSearchString);
            return super.onCreate(id, args);
        }

        @Override
        public void onLoading(SearchLoader loader) {
            /*
             * Only show loading UI if there is no data
             */
            if (mAdapter.isEmpty()) {
                updateViewState(ViewState.LOADING);
            }
        }

        @Override
        public void onComplete(SearchLoader loader, boolean success,
                AweResponse<PagedSet<Video>> response) {
            if (success) {
                if (response != null && response.getData().isPresent()) {
                    PagedSet<Video> searchResults = response.getData().getObject();
                    LOGGER.dFormat("Loaded %d videos.", searchResults.size());

                    // If total results is over 1000 and a whole page of results comes back
                    // notify the user that it is likely incomplete
                    if (searchResults.getTotalCount() > 1000
                            && searchResults.size() <= mSearchRequest.getResultsPerPage()) {
                        displayRefineSearchDialog();
                    }

                    // The footer stays visible while more results exist; for example, 20 of 55
                    // shows it and 55 of 55 hides it.
                    if (searchResults.size() < searchResults.getTotalCount()) {
                        mFooter.setVisibility(View.VISIBLE);
                    } else {
                        mFooter.setVisibility(View.GONE);
                    }

                    mAdapter.setItems(searchResults);
                    mAdapter.notifyDataSetChanged();

                    // Decided by the server's total count rather than the items received, so a
                    // zero total shows the no-results view.
                    if (searchResults.getTotalCount() == 0) {
                        updateViewState(ViewState.NO_RESULTS);
                    } else {
                        updateViewState(ViewState.LIST);
                    }

                    onDataFinishedLoading();
                } else {
                    LOGGER.e("Coudn't load ContainerList.");
                    // Both a missing response body and a failed load lead to the error view,
                    // replacing any list on screen.
                    updateViewState(ViewState.ERROR);
                }
            } else {
                LOGGER.d("Loader complete, not success");
                updateViewState(ViewState.ERROR);
            }
        }

        @Override
        public void onReset(SearchLoader loader) {
            // Returns to the list view when the loader is reset, leaving the adapter's contents
            // unchanged.
            updateViewState(ViewState.LIST);
        }
    }

    private void displayRefineSearchDialog() {
        LOGGER.d("[displayAdConfirmDialog]");
        // Only an OK button is supplied, and both click callbacks below simply dismiss the dialog.
        mDialog = SimpleDialogFragment.newInstance(getString(R.string.refine_search_title), getString(R.string.refine_search_msg), getString(R.string.ok));
        mDialog.setManualListener(this);
        mDialog.show(getChildFragmentManager(), REFINE_SEARCH_CLICK_FRAG);
    }

    @Override
    public void onDialogClickPositiveButton(String tag, SimpleDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDialogClickNegativeButton(String tag, SimpleDialogFragment dialog) {
        dialog.dismiss();
    }

    private void listenForAuthenticationState() {
        mAuthenticationAgent.registerAuthenticationStateChangeListener(mAuthenticationStateListener);
        // Registering handles later changes, and the request supplies the current state so the
        // flag is correct on start.
        mAuthenticationAgent.requestAuthenticationState(mAuthenticationStateListener);
    }

    private void stopListeningForAuthenticationState() {
        mAuthenticationAgent.unregisterAuthenticationStateChangeListener(mAuthenticationStateListener);
        // Cancels a state request still in flight as well, so neither callback reaches the
        // fragment after onStop.
        mAuthenticationAgent.cancelRequest(mAuthenticationStateListener);
    }

    private class AuthenticationStateListener implements AuthenticationStateRequestListener,
            AuthenticationStateChangeListener {

        @Override
        public void onAuthenticationStateChange(AuthenticationState newState) {
            updateAuthenticationState(newState.isAuthenticated());
        }

        @Override
        public void onAuthenticationState(AuthenticationState state) {
            updateAuthenticationState(state.isAuthenticated());
        }

        /**
         * Both the initial answer and later changes come here, and rows are rebound so their lock
         * indicators match the new state.
         */
        private void updateAuthenticationState(boolean isAuthenticated) {
            mIsAuthenticated = isAuthenticated;
            mAdapter.notifyDataSetChanged();
        }

    }
}
