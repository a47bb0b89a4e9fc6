/*
 * Drives a search screen: typed or submitted text starts a paged search, and the results are
 * grouped into live, show and episode sections, each with one header, in a grid. Text of three or
 * more characters and the keyboard search action start a fresh search from offset zero. Reaching
 * the grid's bottom asks for the next page from the stored offset. fetchResults cancels any
 * earlier request, builds the grouped list and hands it to resultsObserver, which replaces or
 * appends results or shows the empty view. The paging flag and the three header flags are shared
 * across these steps so each header appears once across pages.
 */
package com.dallenor.watch.viewModel;

import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrevel.watcher.R;
import com.dallenor.connectedtv.clientsdk.model.AsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.connectedtv.clientsdk.model.search.SearchApiResponse;
import com.dallenor.watch.MainApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mvvm.adapter.RecyclerViewAdapter;
import mvvm.viewModel.GridRecyclerViewViewModel;
import mvvm.viewModel.ViewModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.BR;
import unnamed.ItemApiItemShowSearchBinding;
import unnamed.ItemViewHolder;
import unnamed.DisplayItemAdapter;
import unnamed.ItemModel;
import unnamed.KeyboardUtils;
import unnamed.AnalyticsEvent;
import unnamed.SearchActions;

public class SearchScreenViewModel extends GridRecyclerViewViewModel implements AnalyticsEvent, SearchActions {
    /**
     * Log tag for every log call in this class, including those inside the adapter callbacks and
     * the observer.
     */
    private String tag = "GridRecyclerViewModel";

    @Inject
    public AsyncBrandApiClient apiClient;

    @Inject
    public CompositeSubscription subscriptions;

    private FragmentManager fragmentManager;

    private FragmentActivity activity;

    private DisplayItemAdapter resultsAdapter;

    private boolean loading;

    private boolean resultsVisible;

    private boolean emptyVisible;

    private String searchText;

    /**
     * Offset of the next page to request. search sets it to the requested start, and each response
     * adds its raw result count before grouping, so local headers never shift it; e.g. a first
     * page of 10 results leaves 10, and the next page is asked from 10.
     */
    private int resultOffset;

    private EditText searchField;

    /**
     * True while a request with a nonzero offset is pending; it picks append over replace and
     * suppresses the empty view, and handleResults resets it after every response or error.
     */
    private boolean paging;

    /**
     * These three flags record which section headers are already in the adapter, so later pages
     * add no second header; a fresh, non-paging response clears them.
     */
    private boolean liveHeaderAdded = false;
    private boolean showsHeaderAdded = false;
    private boolean episodesHeaderAdded = false;


    /**
     * Restores results only from a SearchGridState. With saved results, the text, list, next
     * page's offset and shown headers come back. With an empty list, both the results and the
     * empty view are hidden.
     */
    public SearchScreenViewModel(FragmentActivity activity, FragmentManager fragmentManager, @Nullable ViewModel.State state) {
        super(state);
        MainApplication.getApiComponent().inject(this);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        resultsAdapter = new DisplayItemAdapter(fragmentManager, activity) {

            @Override
            protected ItemViewHolder inflateViewHolder(ViewGroup parent, ItemModel item, boolean spanFull, int maxWidth) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_api_item_show_search, parent, false);
                // Non-full-span items get a fixed width of maxWidth with wrapped height; full-span
                // items keep the layout params produced by inflating against the parent.
                if (!spanFull) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemView.setLayoutParams(lp);
                }
                ItemApiItemShowSearchBinding itemApiItemShowSearchBinding = ItemApiItemShowSearchBinding.bind(itemView);
                itemApiItemShowSearchBinding.setItem(item);
                return new ItemViewHolder(itemView, itemApiItemShowSearchBinding, item);
            }

            @Override
            protected ItemViewHolder createViewHolder(ViewGroup parent, ItemModel item, boolean spanFull, int maxWidth) {
                // Every item model is marked full span before the base adapter builds its holder;
                // the spanFull argument is still passed on unchanged.
                item.setFullSpan(true);
                return super.createViewHolder(parent, item, spanFull, maxWidth);
            }
        };

        resultsAdapter.setStableIds(true);

        if (state instanceof SearchGridState) {
            List<DisplayItem> results = ((SearchGridState) state).results;
            // A restored non-empty list brings back text, offset and header flags before the list
            // is shown; an empty one just hides both the grid and the empty view.
            if (results.size() > 0) {
                setSearchText( ((SearchGridState) state).searchText );
                resultOffset = ((SearchGridState) state).resultOffset;
                boolean[] headersAdded = ((SearchGridState) state).headersAdded;
                // Index order is live, shows, episodes, the same order SearchGridState writes the
                // flags in.
                liveHeaderAdded = headersAdded[0];
                showsHeaderAdded = headersAdded[1];
                episodesHeaderAdded = headersAdded[2];
                // paging is still false here, so showResults replaces the adapter contents rather
                // than appending.
                showResults(results);
            } else {
                setResultState(false, false);
            }
        }
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        notifyPropertyChanged(BR.currentWord);
        notifyPropertyChanged(BR.currentWordBold);
    }

    @Bindable
    public String getSearchText() {
        return searchText;
    }

    @Bindable
    public String getBoldSearchText() {
        // Wraps the text in HTML bold tags; e.g. "cat" becomes "<b>cat</b>".
        return "<b>" + searchText + "</b>";
    }

    @Bindable
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(BR.searching);
    }

    @Bindable
    public boolean isResultsVisible() {
        return resultsVisible;
    }

    @Bindable
    public boolean isEmptyVisible() {
        return emptyVisible;
    }

    /**
     * Only clears the stored text and notifies bindings; it does not cancel a pending request or
     * hide current results.
     */
    public void onClearClick(View clearButton) {
        setSearchText("");
        hideKeyboardFor(searchField);
    }

    public void onBackClick(View backButton) {
        // Cancelling first means a late response cannot reach resultsObserver after the screen is
        // popped.
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        hideKeyboard(backButton);
        fragmentManager.popBackStack();
    }

    public void hideKeyboard(View v) {
        KeyboardUtils.hideKeyboard(activity, v);
    }

    public void bindSearchField(EditText searchField) {
        this.searchField = searchField;
        // Only the IME search action is consumed (returns true) and starts a search from offset
        // zero; other actions return false so the field's default handling runs.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                Log.d(tag, "SEARCH:: actionId: " + actionId + " event: " + event);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(v);
                    search(v.getText().toString(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        searchField.addTextChangedListener(searchWatcher);
        hideKeyboardFor(searchField);
    }

    public void hideKeyboardFor(EditText editText) {
        KeyboardUtils.hideKeyboard(activity, editText);
    }

    /**
     * Each edit of three or more characters starts a new search from offset zero, and fetchResults
     * cancels the previous request; e.g. "ab" hides results, "abc" searches.
     */
    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setSearchText(s.toString());
            if (s.length() >= 3) {
                // start searching with new search text
                search(s.toString(), 0);
            } else {
                // hide old results
                setResultState(false, false);
            }
        }
    };

    @Override
    protected void bottomReached(RecyclerView recyclerView) {
        // Skipping while loading keeps repeated bottom-reached calls from requesting the same page
        // twice.
        if (!loading) {
            // start new search for next page
            search(searchText, resultOffset);
        }
    }

    /**
     * A nonzero from makes this a paging request; a fresh one hides both views first so stale
     * results vanish while loading. Null or empty text never reaches the API and leaves both views
     * hidden. Non-empty text is saved through the search component, and pages are always 10
     * results.
     */
    public void search(String text, int from) {
        Log.d(tag, "Search text: " + text + " index: " + from);
        setSearchText(text);

        resultOffset = from;
        this.paging = (from != 0);

        if (!paging) {
            setResultState(false, false);
        }

        if (text != null && text.length() > 0) {
            setLoading(true);
            MainApplication.getApplicationComponent().getSearchComponent().saveSearch(text);
            fetchResults(text, 10, from);
        } else {
            setResultState(false, false);
        }

    }

    public void fetchResults(String text, int limit, int offset) {
        // A CompositeSubscription that has been unsubscribed unsubscribes anything added later, so
        // a new one is created after cancelling the old request.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
        // The request is subscribed on the I/O scheduler, but map follows observeOn, so grouping
        // and the writes to resultOffset and the header flags run on the main thread.
        subscriptions.add(apiClient.getSearchResultsObservable(text, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<SearchApiResponse, List<DisplayItem>>() {
                    @Override
                    public List<DisplayItem> call(SearchApiResponse response) {
                        List<DisplayItem> results = response.getResults();
                        resultOffset += results.size();

                        // A fresh search starts with no headers shown, so each non-empty section
                        // gets its header again.
                        if (!paging) {
                            liveHeaderAdded = false;
                            showsHeaderAdded = false;
                            episodesHeaderAdded = false;
                        }

                        List<DisplayItem> items = new ArrayList<>();

                        List<DisplayItem> shows = new ArrayList<>();
                        List<DisplayItem> episodes = new ArrayList<>();
                        List<DisplayItem> live = new ArrayList<>();

                        for (int i = 0; i < results.size(); i++) {
                            String objectType = results.get(i).getObjectType();
                            // Types other than these three are dropped; "placeholder" items form
                            // the Live section.
                            switch (objectType) {
                                case "show":
                                    shows.add(results.get(i));
                                    break;
                                case "episode":
                                    episodes.add(results.get(i));
                                    break;
                                case "placeholder":
                                    live.add(results.get(i));
                            }
                        }

                        // Sections are emitted live, then shows, then episodes, whatever the
                        // response order. A header comes only before a section's first batch; e.g.
                        // page one with shows gives "Shows" plus shows, and page two with shows
                        // and episodes appends shows without a header, then "Episodes" and
                        // episodes.
                        if (live.size() > 0) {
                            if (!liveHeaderAdded) {
                                liveHeaderAdded = true;
                                PlaceHolder header = new PlaceHolder();
                                header.setObjectType("header");
                                header.setTitle("Live");
                                items.add(header);
                            }
                            // add live programs
                            items.addAll(live);
                        }

                        if (shows.size() > 0) {
                            if (!showsHeaderAdded) {
                                showsHeaderAdded = true;
                                PlaceHolder header = new PlaceHolder();
                                header.setObjectType("header");
                                header.setTitle("Shows");
                                items.add(header);
                            }
                            // add shows after the live programs
                            items.addAll(shows);
                        }

                        if (episodes.size() > 0) {
                            if (!episodesHeaderAdded) {
                                episodesHeaderAdded = true;
                                PlaceHolder header = new PlaceHolder();
                                header.setObjectType("header");
                                header.setTitle("Episodes");
                                items.add(header);
                            }
                            // add episodes after all the shows
                            items.addAll(episodes);
                        }

                        // A response with no results, or only dropped types, yields an empty list,
                        // which handleResults treats like no results.
                        return items;
                    }
                }).subscribe(resultsObserver));
    }

    Observer<List<DisplayItem>> resultsObserver = new Observer<List<DisplayItem>>() {
        @Override
        public void onNext(List<DisplayItem> items) {
            handleResults(items);
        }

        @Override
        public void onCompleted() {
            Log.d(tag, "Completed");
        }

        @Override
        public void onError(Throwable e) {
            Log.e(tag, " ERROR::" + e);
            // An error is handled as an empty response: loading ends, a fresh search shows the
            // empty view, and a paging request leaves the current grid as it is.
            handleResults(null);
        }

        public void handleResults(List<DisplayItem> items) {
            setLoading(false);
            if (items != null && items.size() > 0) {
                showResults(items);
            } else {
                // An empty extra page changes nothing on screen; only a fresh search with nothing
                // to show reveals the empty view.
                if (!paging) {
                    showEmptyState();
                }
            }
            paging = false;
        }
    };

    /**
     * Always reveals the grid and hides the empty view, then replaces the list on a fresh search
     * or appends it while paging.
     */
    public void showResults(List<DisplayItem> items) {
        setResultState(true, false);
        if (!paging) {
            resultsAdapter.setItems(items);
        } else {
            resultsAdapter.appendItems(items);
        }
    }

    public void showEmptyState() {
        setResultState(false, true);
    }

    /**
     * Sets both visibility flags together and notifies both bound properties.
     */
    public void setResultState(boolean results, boolean empty) {
        this.resultsVisible = results;
        this.emptyVisible = empty;
        notifyPropertyChanged(BR.showingGrid);
        notifyPropertyChanged(BR.showingEmptyView);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The column count comes from an integer resource; headers span every column and other
        // items take one, e.g. with 3 columns a header fills a row of 3.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, activity.getResources().getInteger(R.integer.show_detail_grid_items));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 0 take the whole row
                return resultsAdapter.getItemViewType(position) == DisplayItemAdapter.TYPE_HEADER ? activity.getResources().getInteger(R.integer.show_detail_grid_items) : 1;
            }
        });
        return layoutManager;
    }

    @Override
    protected RecyclerViewAdapter getAdapter() {
        return resultsAdapter;
    }

    @Override
    public GridRecyclerViewViewModelState getInstanceState() {
        return new SearchGridState(this);
    }

    @Override
    public String getPageName() {
        return "search";
    }

    @Override
    public Map<String, Object> buildContext() {
        Map<String, Object> context = new HashMap<>();
        context.put("tve.contenthub", "search");
        context.put("tve.title", "search");
        context.put("tve.contentPageType", "search page");
        context.put("tve.searchTerm", getSearchText());
        return context;
    }

    /**
     * Parcel order is super state, then results as Gson JSON typed as List<DisplayItem>, then
     * searchText, resultOffset and the live, shows and episodes header flags. The reading
     * constructor must keep the same order.
     */
    static class SearchGridState extends GridRecyclerViewViewModelState {
        private final List<DisplayItem> results;
        private final String searchText;
        private final int resultOffset;
        private final boolean[] headersAdded;
        /**
         * The list is written and read as Gson JSON with this element type.
         */
        Type listType = new TypeToken<List<DisplayItem>>() {
        }.getType();


        protected SearchGridState(SearchScreenViewModel model) {
            super(model);
            // The results are whatever the adapter holds at snapshot time, including the locally
            // added header items.
            results = model.resultsAdapter.getItems();
            searchText = model.searchText;
            resultOffset = model.resultOffset;
            headersAdded = new boolean[] {model.liveHeaderAdded, model.showsHeaderAdded, model.episodesHeaderAdded};
        }

        public SearchGridState(Parcel in) {
            super(in);
            String resultsList = in.readString();
            Gson gson = new Gson();
            results = gson.fromJson(resultsList, listType);
            searchText = in.readString();
            resultOffset = in.readInt();
            // Reads back the array that writeBooleanArray wrote, including its length, so the
            // constructor can index 0 to 2.
            headersAdded = in.createBooleanArray();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            Gson gson = new Gson();
            parcel.writeString(gson.toJson(results, listType));
            parcel.writeString(searchText);
            parcel.writeInt(resultOffset);
            parcel.writeBooleanArray(headersAdded);
        }

        public static Parcelable.Creator<SearchGridState> CREATOR
                = new Parcelable.Creator<SearchGridState>() {
            @Override
            public SearchGridState createFromParcel(Parcel in) {
                return new SearchGridState(in);
            }

            @Override
            public SearchGridState[] newArray(int size) {
                return new SearchGridState[size];
            }
        };
    }
}
