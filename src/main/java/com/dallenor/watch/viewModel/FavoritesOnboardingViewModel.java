/*
 * Runs the onboarding show picker: it loads all shows from the API client into a grid whose first
 * cell is a full-width header and records the user's picks. The adapter is built with this object
 * as its ShowSelector, so taps go through setSelected, which updates selectedShows and emits the
 * new count on `events`. On ACTION_DONE with at least one pick, each pick is added to the
 * favorites store and the favorites fragment replaces the main container. The rows and picks are
 * saved to a parcel as JSON and restored from it through the constructor.
 */
package com.dallenor.watch.viewModel;

import android.databinding.Bindable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrevel.watcher.R;
import com.dallenor.connectedtv.clientsdk.model.AsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;
import com.dallenor.watch.MainApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mvvm.adapter.RecyclerViewAdapter;
import mvvm.viewModel.RecyclerViewViewModel;
import mvvm.viewModel.ViewModel;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.BR;
import unnamed.FavoritesFragment;
import unnamed.FavoritesStore;
import unnamed.ShowSelector;
import unnamed.ShowsAdapter;

public class FavoritesOnboardingViewModel extends RecyclerViewViewModel implements ShowSelector {

    FragmentActivity activity;
    FragmentManager fragmentManager;
    AsyncBrandApiClient apiClient;
    FavoritesStore favoritesStore;
    /**
     * Shows picked so far. A restored state replaces this list, and FavoritesOnboardingState
     * stores this same reference.
     */
    ArrayList<ShowItem> selectedShows;
    CompositeSubscription subscriptions;

    ShowsAdapter adapter;

    boolean empty;

    /**
     * Loading is marked as started first. A restored state supplies its rows and picks and marks
     * loading as done; otherwise a fresh request is made.
     */
    public FavoritesOnboardingViewModel(FragmentActivity activity, FragmentManager fragmentManager, @Nullable ViewModel.State viewState) {
        super(viewState);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        selectedShows = new ArrayList<>();
        apiClient = MainApplication.getApiComponent().getApiClient();
        favoritesStore = MainApplication.getApplicationComponent().getFavoritesStore();
        adapter = new ShowsAdapter(this.fragmentManager, activity, this);
        setEmpty(false);
        if(viewState instanceof FavoritesOnboardingState){
            selectedShows = ((FavoritesOnboardingState) viewState).selectedShows;
            setItems(((FavoritesOnboardingState) viewState).items);
            setEmpty(true);
        } else {
            loadShows();
        }
    }

    /**
     * Unsubscribes the previous composite and creates a new one, since an unsubscribed
     * CompositeSubscription would cancel anything added later at once. At most one show request is
     * therefore active.
     */
    protected void loadShows() {
        if (subscriptions != null) subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
        subscriptions.add(
                apiClient.getShowsObservable(true)
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<ShowItem>, List<DisplayItem>>() {
                    @Override
                    public List<DisplayItem> call(List<ShowItem> shows) {
                        return toDisplayItems(shows);
                    }
                    // Only widens the element type from ShowItem to DisplayItem. It runs on the io
                    // thread because it sits after subscribeOn and before observeOn.
                    List<DisplayItem> toDisplayItems(List<ShowItem> lists){
                        List<DisplayItem> displayItemList = new ArrayList<DisplayItem>();
                        for(ShowItem item : lists) {
                            displayItemList.add(item);
                        }
                        return displayItemList;
                    }})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(itemsObserver)
        );
    }

    @Bindable
    public int getEmptyVisibility() {
        return isEmpty() ? View.GONE : View.VISIBLE;
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * Unlike the favorites list, this setter cancels nothing; loadShows and clearAdapter handle
     * cancelling.
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
        notifyPropertyChanged(BR.progressBarVisibility);
    }

    //region RecyclerView setups

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, activity.getResources().
                getInteger(R.integer.grid_number_of_rows), GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header at position 0 spans every column; with a span count of 3, the header
                // takes 3 and each show takes 1.
                if(position == 0 ) return activity.getResources().getInteger(R.integer.grid_number_of_rows);
                return 1;
            }
        });

        return layoutManager;

    }

    @Override
    protected RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setItems(List<DisplayItem> items) {
        // Adds a plain header item only when the first row is not one, so restored rows that
        // already start with a header get no second one. It changes the list it is given; a null
        // or empty list reaches the adapter unchanged.
        if( items != null && items.size() > 0 && !items.get(0).getObjectType().equals("header")){
            DisplayItem item = new DisplayItem();
            item.setObjectType("header");
            items.add(0, item);
        }

        adapter.setItems(items);

    }

    //endregion

    Observer<List<DisplayItem>> itemsObserver = new Observer<List<DisplayItem>>() {
        @Override
        public void onCompleted() {
            Log.d("ShowViewModel", "Completed");
        }

        @Override
        public void onError(Throwable e) {
            setEmpty(true);
            Log.e("ShowViewModel ERROR::", String.valueOf(e));
        }

        @Override
        public void onNext(List<DisplayItem> list) {
            handleItems(list);

        }

        void handleItems(List<DisplayItem> items) {
            // A null or empty result changes neither the adapter nor the flag.
            if(items != null && items.size() > 0) {
                Log.i("ShowViewModel", "Items list size: " + items.size());
                setItems(items);
                setEmpty(true);
            }
        }
    };

    @Override
    public boolean isSelected(DisplayItem item) {
        // Uses List.contains, so matching follows ShowItem's equals.
        return selectedShows.contains(item);
    }

    @Override
    public int getSelectedCount() {
        return selectedShows.size();
    }

    @Override
    public void setSelected(DisplayItem show, boolean isSelected) {
        // The casts assume every row passed in is a ShowItem.
        ShowItem item = (ShowItem) show;
        // A show is added only if absent and removed only if present, so the list never holds
        // duplicates. The count is emitted on every call, even when nothing changed.
        if(isSelected && !isSelected(item)){
            selectedShows.add(item);
        } else if(!isSelected && isSelected(item)){
            selectedShows.remove(item);
        }
        Bundle args = new Bundle();
        args.putInt("numberOfItems", getSelectedCount());
        events.onNext(args);
    }

    @Override
    public void onAction(int event, Bundle bundle) {
        if(event == ACTION_DONE){
            // Done with no picks does nothing. Events other than ACTION_DONE are ignored.
            if(getSelectedCount() == 0) return;

            for(ShowItem show : selectedShows){
                favoritesStore.addFavorite(show);
            }
            FavoritesFragment fragment = MainApplication.getDataComponent().getFavoritesFragment();
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment, "FavoritesScreenTag").commit();
        }
    }

    @Override
    public Observable<Bundle> getEvents() {
        return events;
    }

    @Override
    protected void setupAdapter() {
        // Runs only after clearAdapter has dropped the adapter; it rebuilds the adapter and
        // reloads. The picks are kept.
        if(adapter == null){
            adapter = new ShowsAdapter(fragmentManager, activity, this);
            setEmpty(false);
            loadShows();
        }

    }

    @Override
    protected void clearAdapter() {
        // Stops the request before the adapter is dropped, so itemsObserver does not deliver into
        // an adapter that is no longer there.
        if (subscriptions != null) subscriptions.unsubscribe();
        adapter = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the adapter from the view when the view model stops.
        if(getRecyclerView() != null){
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public RecyclerViewViewModel.RecyclerViewViewModelState getInstanceState() {
        return new FavoritesOnboardingState(this);
    }

    /**
     * Parcel layout: the base-class data, the rows as JSON, then the picks as JSON. Both are
     * written and read back as ShowItem lists.
     */
    static class FavoritesOnboardingState extends RecyclerViewViewModelState{

        Type showListType = new TypeToken<List<ShowItem>>() {}.getType();
        Type showArrayListType = new TypeToken<ArrayList<ShowItem>>() {}.getType();
        private final List<DisplayItem> items;
        private final ArrayList<ShowItem> selectedShows;

        public static Parcelable.Creator<FavoritesOnboardingState> CREATOR = new Creator<FavoritesOnboardingState>() {
            @Override
            public FavoritesOnboardingState createFromParcel(Parcel source) {
                return readState(source);
            }

            @Override
            public FavoritesOnboardingState[] newArray(int size) {
                return newStateArray(size);
            }

            public FavoritesOnboardingState readState(Parcel parcel) {
                return new FavoritesOnboardingState(parcel);
            }

            public FavoritesOnboardingState[] newStateArray(int size) {
                return new FavoritesOnboardingState[size];
            }
        };

        public FavoritesOnboardingState(Parcel parcel) {
            super(parcel);
            Gson gson = new Gson();
            // Read in the order that writeToParcel writes them.
            items = gson.fromJson(parcel.readString(), showListType);
            selectedShows = gson.fromJson(parcel.readString(), showArrayListType);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            Gson gson = new Gson();
            dest.writeString(gson.toJson(items, showListType));
            dest.writeString(gson.toJson(selectedShows, showArrayListType));
        }

        protected FavoritesOnboardingState(FavoritesOnboardingViewModel viewModel) {
            // Keeps references to the adapter's rows and to the view model's pick list.
            super(viewModel);
            items = viewModel.adapter.getItems();
            selectedShows = viewModel.selectedShows;
        }
    }
}
