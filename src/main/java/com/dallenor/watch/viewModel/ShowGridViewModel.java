/*
 * Loads the list of shows and displays it in a grid sized to fit all its rows. Without saved state
 * the constructor requests shows from the API; with a ShowsState it displays the saved list
 * instead. loadShows cancels any earlier request, turns the ShowItem list into a DisplayItem list
 * on the I/O scheduler and delivers it on the main thread. Each non-empty result resizes the
 * recycler, fills the adapter and posts a ShowsChangedEvent. clearAdapter drops the adapter and
 * request, and setupAdapter rebuilds both.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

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

import javax.inject.Inject;

import mvvm.adapter.RecyclerViewAdapter;
import mvvm.viewModel.RecyclerViewViewModel;
import mvvm.viewModel.ViewModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.BR;
import unnamed.ShowsChangedEvent;
import unnamed.ScreenUtils;
import unnamed.ShowsAdapter;

public class ShowGridViewModel extends RecyclerViewViewModel {

    @Inject
    public AsyncBrandApiClient apiClient;

    ShowsAdapter adapter;
    boolean loading;
    FragmentActivity activity;
    FragmentManager fragmentManager;
    CompositeSubscription subscriptions;

    public ShowGridViewModel(FragmentActivity activity, FragmentManager fragmentManager, @Nullable ViewModel.State state) {
        super(state);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        MainApplication.getApiComponent().inject(this);
        adapter = new ShowsAdapter(this.fragmentManager, activity);
        // loading starts false, so getProgressVisibility reports VISIBLE until showItems or
        // onError sets it to true.
        setLoading(false);

        if (state instanceof ShowsState) {
            List<DisplayItem> items = ((ShowsState) state).shows;
            showItems(items);
        } else {
            loadShows();
        }
    }

    protected void loadShows() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        // A fresh CompositeSubscription is needed because an unsubscribed one unsubscribes
        // anything added to it later.
        subscriptions = new CompositeSubscription();
        subscriptions.add(apiClient.getShowsObservable(true)
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<ShowItem>, List<DisplayItem>>() {
                    @Override
                    public List<DisplayItem> call(List<ShowItem> showItems) {
                        List<DisplayItem> items = new ArrayList<DisplayItem>();
                        for (ShowItem showItem : showItems) {
                            items.add(showItem);
                        }
                        return items;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultsObserver)
        );
    }

    @Bindable
    public int getProgressVisibility() {
        // Returns GONE while loading is true and VISIBLE otherwise.
        return isLoading() ? View.GONE : View.VISIBLE;
    }

    public boolean isLoading(){
        return loading;
    }
    
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(BR.progressBarVisibility);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(activity,activity.getResources().getInteger(R.integer.grid_number_of_rows), GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    protected void adjustRecyclerHeight(int itemNumber) {
        // The grid_number_of_rows integer is also the grid's span count, so this is the row count;
        // e.g. 7 items in 3 columns gives ceil(7/3) = 3 rows.
        int rowNumber = (int) Math.ceil((itemNumber +0.0) /activity.getResources().getInteger(R.integer.grid_number_of_rows));
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Item height is the column width times 0.5625; e.g. a 1080-pixel screen with 3 columns
        // gives 360 * 0.5625 = 202 after truncation.
        int itemHeight = (int)(ScreenUtils.getScreenWidth(activity)/activity.getResources().getInteger(R.integer.grid_number_of_rows) * 0.5625);
       // Adds one density-scaled pixel per gap, rowNumber + 1 of them; e.g. 3 rows of 202 at
       // density 2 give 606 + 8 = 614.
       layoutParams.height = (rowNumber * itemHeight) + ((rowNumber + 1) * (int) activity.getResources().getDisplayMetrics().density);
        recyclerView.setLayoutParams(layoutParams);
    }

    Observer<List<DisplayItem>> resultsObserver = new Observer<List<DisplayItem>>() {
        @Override
        public void onNext(List<DisplayItem> items) {
            showItems(items);
        }

        @Override
        public void onCompleted() {
            Log.d("ShowViewModel", "Completed");
        }

        @Override
        public void onError(Throwable e) {
            // An error only sets loading to true, which hides the progress view; the adapter keeps
            // whatever it held.
            setLoading(true);
            Log.e("ShowViewModel ERROR::", String.valueOf(e));
        }

        // Null or empty lists are ignored; otherwise the height is fitted before the outer
        // showItems fills the adapter, which this name shadows and so is called through
        // ShowGridViewModel.this.
        public void showItems(List<DisplayItem> items) {
            if (items != null && items.size() > 0) {
                Log.i("ShowViewModel","Items list size: " + items.size());
                adjustRecyclerHeight(items.size());
                ShowGridViewModel.this.showItems(items);
            }
        }
    };

    public void showItems(List<DisplayItem> items) {
        adapter.setItems(items);
        setLoading(true);
        // Other listeners on the state store learn that the shows list changed.
        MainApplication.getStateStore().post(new ShowsChangedEvent());
    }

    @Override
    protected void setupAdapter() {
        // Rebuilds only after clearAdapter has set the adapter to null, then starts a new request.
        if (this.adapter == null) {
            adapter = new ShowsAdapter(fragmentManager, activity);
            setLoading(false);
            loadShows();
        }
    }

    @Override
    protected void clearAdapter() {
        // Cancels the pending request so its result cannot reach an adapter that is about to be
        // dropped.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        adapter = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching the adapter on stop leaves the recycler view holding no adapter.
        if (getRecyclerView() != null) {
            recyclerView.setAdapter(null);
        }
    }

    static class ShowsState extends ViewModel.State {
        /**
         * Gson reads and writes the elements as ShowItem, though the list is held as DisplayItem.
         */
        Type listType = new TypeToken<List<ShowItem>>() {
        }.getType();
        private final List<DisplayItem> shows;

        public ShowsState(Parcel in) {
            super(in);
            String showsList = in.readString();
            Gson gson = new Gson();
            shows = gson.fromJson(showsList, listType);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            Gson gson = new Gson();
            parcel.writeString(gson.toJson(shows, listType));
        }

        public static Parcelable.Creator<ShowsState> CREATOR
                = new Parcelable.Creator<ShowsState>() {
            @Override
            public ShowsState createFromParcel(Parcel in) {
                return new ShowsState(in);
            }

            @Override
            public ShowsState[] newArray(int size) {
                return new ShowsState[size];
            }
        };
    }

}
