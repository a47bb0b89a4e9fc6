/*
 * Shows a show's episodes in a grid, filled either from a saved state or from the brand API. The
 * constructor injects the API client and builds a grid-mode adapter. It then either copies the
 * restored episode list straight into the adapter, or subscribes to a background request whose
 * results are mapped to display items and delivered on the main thread to the observer.
 * EpisodesState carries the list through a Parcel as one JSON string.
 */
package com.dallenor.watch.viewModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrevel.watcher.R;
import com.dallenor.connectedtv.clientsdk.model.AsyncBrandApiClient;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;
import com.dallenor.watch.MainApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mvvm.adapter.RecyclerViewAdapter;
import mvvm.viewModel.GridRecyclerViewViewModel;
import mvvm.viewModel.ViewModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.DisplayItemAdapter;

public class EpisodesGridViewModel extends GridRecyclerViewViewModel {

    private FragmentActivity activity;
    DisplayItemAdapter adapter;
    @Inject public AsyncBrandApiClient apiClient;
    CompositeSubscription subscriptions;
    /**
     * Per instance. It holds the last non-empty list this instance received or restored, and both
     * getItems and getFirstEpisode read it.
     */
    private List<DisplayItem> items;

    /**
     * Receives the mapped episode list on the main thread. Completion and errors are only logged,
     * so a failed request leaves the grid and the items field as they were.
     */
    Observer<List<DisplayItem>> observer = new Observer<List<DisplayItem>>() {
        @Override
        public void onCompleted() {
            Log.d("EpisodeViewModel", "Completed");
        }

        @Override
        public void onError(Throwable e) {
            Log.e("EpisodeViewModel", "ERROR:: " + e);
        }

        @Override
        public void onNext(List<DisplayItem> items) {
            updateItems(items);
        }

        public void updateItems(List<DisplayItem> displayItems) {
            // A null or empty result is ignored rather than clearing the grid: with 12 episodes
            // shown, a later empty list still leaves those 12 in place.
            if (displayItems != null && displayItems.size() > 0) {
                items = displayItems;
                Log.i("EpisodeViewModel", "Items list size: " + items.size());
                adapter.setItems(items);
            }
        }
    };

    public EpisodesGridViewModel(FragmentActivity activity, @Nullable State state, ShowItem show, FragmentManager fragmentManager) {
        super(state);
        this.activity = activity;
        // Injection has to come before the request below, which reads apiClient.
        MainApplication.getApiComponent().inject(this);
        adapter = new DisplayItemAdapter(fragmentManager, activity);
        adapter.setGridMode(true);
        // Restored state skips the network call. Its episodes go to the adapter and the items
        // field.
        if (state instanceof EpisodesState) {
            List<DisplayItem> episodes = ((EpisodesState) state).items;
            items = episodes;
            adapter.setItems(episodes);
        } else {
            // The subscription set is only created on this branch, so it stays null for a restored
            // instance.
            subscriptions = new CompositeSubscription();
            // Requests every episode of the show by its abbreviation. The io scheduler runs the
            // call off the main thread, and observeOn hands the results back to the main thread,
            // where the adapter is updated.
            subscriptions.add(apiClient.getShowEpisodesObservable(show.getShowAbbr(),"all","all")
                    .map(new Func1<List<Episode>, List<DisplayItem>>() {
                         @Override
                         public List<DisplayItem> call(List<Episode> episodes) {
                             return toDisplayItems(episodes);
                         }

                         // Copies each Episode into a new list typed as DisplayItem, keeping the
                         // order; an empty input gives an empty list, which the observer then
                         // ignores.
                         public List<DisplayItem> toDisplayItems(List<Episode> episodes) {
                             List<DisplayItem> displayItemList = new ArrayList<>();
                             for (int i = 0; i < episodes.size(); i++) {
                                 displayItemList.add(episodes.get(i));
                             }
                             return displayItemList;
                         }
                     })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer));
        }
    }
    @Override
    protected RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The column count comes from an integer resource, so it can differ between device
        // configurations.
        return new GridLayoutManager(activity, activity.getResources().getInteger(R.integer.show_detail_grid_items));
    }

    public List<DisplayItem> getItems() {
        return items;
    }

    public Episode getFirstEpisode() {
        // Casts the first item to Episode; returns null when nothing was received or restored.
        return (items!=null && items.size()>0) ? (Episode)items.get(0) : null;
    }

    static class EpisodesState extends ViewModel.State {
        /**
         * Parcelable creator that rebuilds a state through the Parcel constructor and allocates
         * typed arrays.
         */
        public static Parcelable.Creator<EpisodesState> CREATOR = new Parcelable.Creator<EpisodesState>() {

            @Override
            public EpisodesState createFromParcel(Parcel parcel) {
                return createEpisodesState(parcel);
            }

            public EpisodesState createEpisodesState(Parcel parcel) {
                return new EpisodesState(parcel);
            }

            @Override
            public EpisodesState[] newArray(int size) {
                return createEpisodesStateArray(size);
            }

            public EpisodesState[] createEpisodesStateArray(int size) {
                return new EpisodesState[size];
            }
        };

        /**
         * TypeToken keeps the generic element type, so Gson knows to build a list of DisplayItem
         * when reading.
         */
        Type listType = new TypeToken<List<DisplayItem>>() {}.getType();

        private final List<DisplayItem> items;

        /**
         * Reads the superclass fields first and then one JSON string; this order must match
         * writeToParcel.
         */
        public EpisodesState(Parcel in) {
            super(in);
            String json = in.readString();
            Gson gson = new Gson();
            items = gson.fromJson(json, listType);
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            Gson gson = new Gson();
            List<DisplayItem> items = this.items;
            Type listType = this.listType;
            // The whole list goes out as a single JSON string, written after the superclass
            // fields.
            destination.writeString(gson.toJson(items,listType));
        }
    }
}
