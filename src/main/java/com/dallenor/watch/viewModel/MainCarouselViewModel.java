/*
 * Feeds a horizontal carousel by fetching a list of URLs one after another and appending each
 * response's display items to one adapter. The constructor either restores items from an ItemState
 * or starts at page 0. Each successful page advances pageIndex, appends its items, hides the
 * loading indicator and at once requests the next URL, so pages load strictly in sequence through
 * the single subscription field. Once pageIndex passes the URL list, addItems tells the callback
 * whether the carousel ended up empty. clearAdapter drops the adapter and setupAdapter rebuilds
 * it, reloading from page 0 when it is empty.
 */
package com.dallenor.watch.viewModel;

import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallenor.connectedtv.clientsdk.model.AsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItemApiResponse;
import com.dallenor.watch.MainApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mvvm.adapter.RecyclerViewAdapter;
import mvvm.viewModel.RecyclerViewViewModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.BR;
import unnamed.DisplayItemAdapter;
import unnamed.MainCarouselCallback;

public class MainCarouselViewModel extends RecyclerViewViewModel {

    /**
     * Filled by the injection call in the constructor, which must run before loadPage reads it.
     */
    @Inject
    public AsyncBrandApiClient apiClient;
    public DisplayItemAdapter adapter;
    /**
     * One URL per page, indexed by pageIndex; when null, loadPage never requests anything.
     */
    public List<String> urls;
    FragmentActivity activity;
    FragmentManager fragmentManager;
    public Subscription subscription;
    /**
     * Index of the next page to request; it reaches urls.size() after the last page succeeds.
     */
    int pageIndex;
    protected boolean loading;
    /**
     * Set through notifyExhausted: true only when every page is done and the adapter holds no
     * items.
     */
    protected boolean exhausted;
    private MainCarouselCallback callback;

    public MainCarouselViewModel(FragmentActivity activity, FragmentManager fragmentManager, @Nullable State state, List<String> urls) {
        super(state);
        this.activity = activity;
        this.urls = urls;
        this.fragmentManager = fragmentManager;
        // Injection comes before the loadPage call below, which uses apiClient.
        MainApplication.getApiComponent().inject(this);
        adapter = new DisplayItemAdapter(fragmentManager, activity);

        // Restored state skips the network and puts the saved items into the new adapter. callback
        // is still null during construction, so restoring reports no exhaustion.
        if (state instanceof ItemState) {
            List<DisplayItem> items = ((ItemState) state).items;
            adapter.clear();
            addItems(items);
        } else {
            pageIndex = 0;
            loadPage(pageIndex);
        }
    }

    public void setCallback(MainCarouselCallback cb) {
        callback = cb;
    }

    // "loading" is set to true once a request has finished, which hides the indicator
    @Bindable
    public int getLoadingVisibility() {
        return getLoading() ? View.GONE : View.VISIBLE;
    }

    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(BR.progressBarVisibility);
    }

    /**
     * Null or empty lists add nothing but still run the end check. That check fires only with a
     * callback set and pageIndex past the last URL. With three URLs, for example, pageIndex is 3
     * after the third page, and exhausted is reported as true only if the adapter is still empty.
     */
    public void addItems(List<DisplayItem> items){
        if (items != null && items.size() > 0) {
            Log.d("MainCarouselVM", "Items list size: " + items.size());
            adapter.addItems(items);
        }
        if (callback != null) {
            if (urls == null || pageIndex >= urls.size()) {
                notifyExhausted(adapter.getItemCount() == 0);
            }
        }
    }

    /**
     * Needs a non-null callback; addItems checks for one before calling.
     */
    public void notifyExhausted(boolean exhausted) {
        setExhausted(exhausted);
        callback.onExhausted(exhausted);
    }

    public boolean getExhausted() {
        return exhausted;
    }

    public void setExhausted(boolean exhausted) {
        this.exhausted = exhausted;
    }

    /**
     * Does nothing when urls is null or pageIndex is past the end. Starting a request shows the
     * indicator, because false means still loading. Only one request is under way at a time: the
     * one under way is cancelled before the next replaces it.
     */
    public void loadPage(int pageIndex) {
        if (urls != null && pageIndex < urls.size()) {
            setLoading(false);
            cancelRequest();
            subscription = apiClient.loadApiUrl(urls.get(pageIndex))
                    .map(new Func1<DisplayItemApiResponse, List<DisplayItem>>() {
                        @Override
                        public List<DisplayItem> call(DisplayItemApiResponse displayItemApiResponse) {
                            return toDisplayItems(displayItemApiResponse);
                        }

                        public List<DisplayItem> toDisplayItems(DisplayItemApiResponse displayItemApiResponse) {
                            List<DisplayItem> displayItems = new ArrayList<>();
                            // The response results are copied in order into a new list.
                            List<DisplayItem> actualItems = displayItemApiResponse.getResults();
                            for (int i = 0; i < actualItems.size(); i++) {
                                displayItems.add(actualItems.get(i));
                            }
                            return displayItems;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(itemsObserver);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setupAdapter() {
        // Rebuilds the adapter after clearAdapter set it to null. It starts over from page 0
        // whenever the adapter holds no items, so an empty carousel always refetches.
        if (adapter == null) {
            adapter = new DisplayItemAdapter(fragmentManager, activity);
        }
        if (adapter.getItemCount() == 0) {
            pageIndex = 0;
            loadPage(pageIndex);
        }
    }

    @Override
    protected void clearAdapter() {
        // Cancelling first keeps a pending response from reaching addItems after the adapter
        // becomes null.
        cancelRequest();
        adapter = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public Observer<List<DisplayItem>> itemsObserver = new Observer<List<DisplayItem>>() {
        @Override
        public void onCompleted() {
            Log.d("MainCarouselVM", "Completed");
        }

        @Override
        public void onError(Throwable e) {
            // Hides the indicator and runs the end check with no new items. No further loadPage is
            // issued, so the chain of pages stops at the failed one.
            setLoading(true);
            addItems(null);
            Log.e("MainCarouselVM ERROR::", String.valueOf(e));
        }

        @Override
        public void onNext(List<DisplayItem> items) {
            handleItems(items);
        }

        public void handleItems(List<DisplayItem> items) {
            // pageIndex is advanced before addItems so the end check sees the position after this
            // page. loadPage with the new index continues the chain until it passes the last URL.
            pageIndex++;
            addItems(items);
            setLoading(true);
            loadPage(pageIndex);
        }
    };

    public void cancelRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Saves the carousel items in a parcel as one JSON string written after the base State's data;
     * the parcel constructor reads them back in the same order.
     */
    static class ItemState extends State{
        public static Parcelable.Creator<ItemState> CREATOR = new Parcelable.Creator<ItemState>() {
            @Override
            public ItemState createFromParcel(Parcel in) {
                return new ItemState(in);
            }

            @Override
            public ItemState[] newArray(int size) {
                return new ItemState[size];
            }
        };


        /**
         * Captures the generic List<DisplayItem> type, which Gson needs to rebuild DisplayItem
         * objects from the JSON array.
         */
        Type itemType = new TypeToken<List<DisplayItem>>() {
        }.getType();
        private final List<DisplayItem> items;

        public ItemState(Parcel in) {
            super(in);
            String data = in.readString();
            Gson gson = new Gson();
            items = gson.fromJson(data, itemType);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            Gson gson = new Gson();
            String data = gson.toJson(items, itemType);
            parcel.writeString(data);
        }
    }

}
