/*
 * Loads the first API URL of a screen section, filters the returned display items and hands them
 * to a view pager, sizing the page indicator to match. The constructor builds the pager adapter
 * with this object as its page listener, then injects dependencies and requests page 0. setSection
 * requests page 0 again for the new section. Within this class only index 0 is requested, so a
 * section's later URLs are not fetched. When the pager reports an empty page, that page is removed
 * and the indicator shrinks.
 */
package com.dallenor.watch.viewModel;

import android.databinding.Bindable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.dallenor.connectedtv.clientsdk.model.AsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItemApiResponse;
import com.dallenor.connectedtv.clientsdk.model.screen.ScreenSection;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;
import com.dallenor.watch.MainApplication;
import com.dallenor.watch.adapter.MastheadViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mvvm.viewModel.MastheadViewModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.BR;
import unnamed.MastheadPageListener;

public class MastheadEpisodeViewModel extends MastheadViewModel implements MastheadPageListener {

    @Inject
    public AsyncBrandApiClient apiClient;

    /**
     * Holds every request started by loadPage; adding a new one does not cancel earlier ones.
     */
    @Inject
    public CompositeSubscription subscriptions;

    FragmentActivity activity;

    FragmentManager fragmentManager;
    MastheadViewPagerAdapter pagerAdapter;

    boolean loading;
    ScreenSection section;


    public MastheadEpisodeViewModel(FragmentActivity activity, FragmentManager fragmentManager, ScreenSection section, @Nullable State state) {
        super(state);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.section = section;
        // The pager uses the activity's support fragment manager, not the fragmentManager
        // argument.
        this.pagerAdapter = new MastheadViewPagerAdapter(activity.getSupportFragmentManager(), this);
        initialize();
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

    public void setSection(ScreenSection section) {
        // The earlier request is not cancelled, so whichever response arrives last sets the pages.
        this.section = section;
        loadPage(0);
    }

    private void initialize() {
        // Injection must come first, because loadPage reads apiClient and subscriptions.
        MainApplication.getApiComponent().inject(this);
        loadPage(0);
    }

    @Override
    protected MastheadViewPagerAdapter getAdapter() {
        return pagerAdapter;
    }

    /**
     * Removes the page at the reported index, then sizes the indicator to the remaining count.
     */
    @Override
    public void onEmptyPage(int index) {
        pagerAdapter.removeItem(index);
        setupIndicator(activity, pagerAdapter.getItemCount());
    }

    protected void loadPage(int pageIndex) {
        // Does nothing if there is no section or it has no URL at this index.
        if (section != null && section.getApiUrls().size() > pageIndex) {
            setLoading(false);
            subscriptions.add(apiClient.loadApiUrl(section.getApiUrls().get(pageIndex))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<DisplayItemApiResponse, List<DisplayItem>>() {
                        @Override
                        public List<DisplayItem> call(DisplayItemApiResponse displayItemApiResponse) {
                            return toDisplayItems(displayItemApiResponse);
                        }

                        public List<DisplayItem> toDisplayItems(DisplayItemApiResponse displayItemApiResponse) {
                            List<DisplayItem> displayItems = new ArrayList<>();
                            List<DisplayItem> actualItems = displayItemApiResponse.getResults();
                            for (int i = 0; i < actualItems.size(); i++) {
                                // Drops episodes and shows without available episodes. For
                                // example, [episode, show without episodes, show with episodes,
                                // item of another type] becomes [show with episodes, item of
                                // another type].
                                if (!isEpisode(actualItems.get(i)) && isAvailable(actualItems.get(i))) {
                                    displayItems.add(actualItems.get(i));
                                }
                            }
                            return displayItems;
                        }
                    })
                    .subscribe(itemsObserver));
        }
    }

    public boolean isEpisode(DisplayItem displayItem) {
        return displayItem.getObjectType().equals("episode");
    }

    public boolean isAvailable(DisplayItem displayItem) {
        // Only items typed "show" are cast to ShowItem and checked; any other type counts as
        // available.
        if (displayItem.getObjectType().equals("show")) {
            return ((ShowItem) displayItem).getHasAvailableEpisodes();
        }
        return true;
    }

    Observer<List<DisplayItem>> itemsObserver = new Observer<List<DisplayItem>>() {
        @Override
        public void onCompleted() {
            Log.d("MastheadViewModel", "Completed");
        }

        @Override
        public void onError(Throwable e) {
            // Hides the indicator but leaves the pager's current items unchanged.
            setLoading(true);
            Log.e("MastheadViewModel", "ERROR:: " + e);
        }

        @Override
        public void onNext(List<DisplayItem> items) {
            handleItems(items);
        }

        public void handleItems(List<DisplayItem> items) {
            // The whole filtered list goes to the pager in one call, and the indicator is sized
            // from that same list before the loading indicator is hidden.
            pagerAdapter.setItems(items);
            setupIndicator(activity, items.size());
            setLoading(true);
        }
    };


}
