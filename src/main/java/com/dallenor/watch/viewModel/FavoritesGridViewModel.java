/*
 * Drives a grid of episodes for one selected show, tracking a numeric status and restoring itself
 * from a saved state. selectShow records the show, sets status 1 and starts one of two API
 * requests, chosen by whether the show's abbreviation contains a comma. Both requests map episodes
 * to display items on an io thread and deliver them on the main thread to the shared observer.
 * onEpisodesReceived then either fills the adapter and sets status 3, or calls onLoadFailed, which
 * sets status 4 and empties the grid. clearAdapter drops the adapter, and setupAdapter rebuilds it
 * and reloads the current show. FavoriteGridState saves the show, the adapter's items and the
 * loading flag.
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
import mvvm.viewModel.RecyclerViewViewModel;
import mvvm.viewModel.ViewModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.BR;
import unnamed.DisplayItemAdapter;

public class FavoritesGridViewModel extends RecyclerViewViewModel{

    @Inject
    public AsyncBrandApiClient apiClient;
    @Inject
    public CompositeSubscription subscriptions;
    private ShowItem show;
    private DisplayItemAdapter adapter;
    private FragmentManager fragmentManager;
    private FragmentActivity activity;
    private boolean loading;
    /**
     * Starts at 0, the value resetView also returns to. The code sets 1 when a load starts, 3 when
     * episodes are shown and 4 when a load fails.
     */
    private int status = 0;

    public FavoritesGridViewModel(FragmentActivity activity,FragmentManager fragmentManager, @Nullable ViewModel.State state){
        super(state);
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        // Injection runs before setupAdapter, because setupAdapter calls selectShow and the
        // loaders read apiClient and subscriptions. At this point show is still null, so that call
        // starts no request.
        MainApplication.getApiComponent().inject(this);
        setupAdapter();
        // A restored state fills the grid from its saved items without a request. If those items
        // are null or empty, the restored view ends in status 4.
        if (state instanceof FavoriteGridState) {
            setShow(((FavoriteGridState) state).show);
            onEpisodesReceived(((FavoriteGridState) state).items);
            setLoading(((FavoriteGridState) state).loading);
        }
    }

    @Override
    protected RecyclerViewAdapter getAdapter() {
        return getItemAdapter();
    }

    public ShowItem getShow() {
        return show;
    }

    public void setShow(ShowItem show) {
        this.show = show;
        notifyPropertyChanged(BR.showTitleBold);
    }

    @Bindable
    public String getShowTitleHtml() {
        // Builds a small HTML fragment, a line break followed by the title in bold, or an empty
        // string while no show is set.
        return (show != null) ? "<br/><b>"+ show.getTitle()+"</b>" : "";
    }

    @Bindable
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(33);
    }

    @Bindable
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyPropertyChanged(BR.currentStatus);
    }

    protected DisplayItemAdapter getItemAdapter() {
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager;
        // Two columns when the phone resource is false, one when it is true.
        if (! activity.getResources().getBoolean(R.bool.phone)){
            gridLayoutManager = new GridLayoutManager(activity, 2);
        } else {
            gridLayoutManager = new GridLayoutManager(activity, 1);
        }
        return gridLayoutManager;
    }

    public void selectShow(ShowItem show) {
        // A null show is ignored, leaving the status and the grid unchanged.
        if (show != null) {
            setShow(show);
            setStatus(1);
            // Example: an abbreviation containing a comma, such as "a,b", goes to the multi-show
            // request with descending order; one with no comma goes to the single-show request.
            if (show.getShowAbbr().contains(",")) {
                loadDescendingEpisodes();
            } else {
                loadAllEpisodes();
            }
        }
    }

    /**
     * Shared by both loaders. Each result list goes to onEpisodesReceived, so success and failure
     * handling live in one place.
     */
    Observer<List<DisplayItem>> observer = new Observer<List<DisplayItem>>() {
        @Override
        public void onCompleted() {
            Log.d("FavoritesGridViewModel", "Completed");
        }

        @Override
        public void onError(Throwable e) {
            Log.e("FavoritesGridViewModel", " ERROR::" + e);
            // Any error, a server's answer without a body among them, marks the load failed.
            onLoadFailed();
        }

        @Override
        public void onNext(List<DisplayItem> items) {
            handleEpisodes(items);
        }

        public void handleEpisodes(List<DisplayItem> displayItems){
            onEpisodesReceived(displayItems);
        }
    };

    /**
     * Example: a list of 5 items is shown with status 3, while null or an empty list is treated as
     * a failure and gives status 4.
     */
    private void onEpisodesReceived(List<DisplayItem> items) {
        if (items != null && items.size()>0) {
            showEpisodes(items);
        } else {
            onLoadFailed();
        }
    }

    private void loadDescendingEpisodes() {
        // Adds the subscription to the injected set. The request runs on the io scheduler and its
        // results arrive on the main thread.
        subscriptions.add(apiClient.getShowsEpisodesObservable(show.getShowAbbr(),"descending","all","all")
                .map(new Func1<List<Episode>, List<DisplayItem>>() {
                    @Override
                    public List<DisplayItem> call(List<Episode> episodes) {
                        return toDisplayItems(episodes);
                    }

                    // Copies each Episode into a DisplayItem list in the same order.
                    public List<DisplayItem> toDisplayItems(List<Episode> episodes) {
                        List<DisplayItem> displayItemList = new ArrayList<DisplayItem>();
                        for (Episode episode : episodes) {
                            displayItemList.add(episode);
                        }
                        return displayItemList;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer));
    }

    private void loadAllEpisodes() {
        // Same pipeline as loadDescendingEpisodes, but through the single-show request without the
        // descending argument.
        subscriptions.add(apiClient.getShowEpisodesObservable(show.getShowAbbr(),"all","all")
                .map(new Func1<List<Episode>, List<DisplayItem>>() {
                    @Override
                    public List<DisplayItem> call(List<Episode> episodes) {
                        return toDisplayItems(episodes);
                    }

                    public List<DisplayItem> toDisplayItems(List<Episode> episodes) {
                        List<DisplayItem> displayItemList = new ArrayList<>();
                        for (Episode episode : episodes) {
                            displayItemList.add(episode);
                        }
                        return displayItemList;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer));
    }

    public void showEpisodes(List<DisplayItem> episodes) {
        // If clearAdapter has dropped the adapter, setupAdapter builds a new one. With a show set,
        // it also starts a fresh request for that show before these items are shown.
        if(adapter==null)setupAdapter();
        adapter.setItems(episodes);
        setStatus(3);
    }

    public void onLoadFailed() {
        // The status is set even when there is no adapter to clear.
        setStatus(4);
        if(adapter!=null)adapter.clearItems();
    }

    public void resetView() {
        if(adapter!=null)adapter.clearItems();
        setStatus(0);
    }

    @Override
    protected void setupAdapter() {
        // Only builds an adapter when none exists, so repeated calls do not restart loading. Each
        // new adapter triggers selectShow for the current show.
        if(adapter==null) {
            adapter = new DisplayItemAdapter(fragmentManager,activity);
            adapter.setGridMode(true);
            selectShow(show);
        }
    }

    @Override
    protected void clearAdapter() {
        // After this, showEpisodes or setupAdapter rebuilds the adapter; until then onLoadFailed
        // and resetView skip clearing.
        adapter = null;
    }


    @Override
    public RecyclerViewViewModelState getInstanceState() {
        // Snapshots the show, the adapter's current items and the loading flag at the moment of
        // the call.
        return new FavoriteGridState(this);
    }
    static class FavoriteGridState extends RecyclerViewViewModelState {
        public static Parcelable.Creator<FavoriteGridState> CREATOR = new Parcelable.Creator<FavoriteGridState>() {

            @Override
            public FavoriteGridState createFromParcel(Parcel parcel) {
                return createFavoriteGridState(parcel);
            }

            public FavoriteGridState createFavoriteGridState(Parcel parcel) {
                return new FavoriteGridState(parcel);
            }

            @Override
            public FavoriteGridState[] newArray(int size) {
                return createFavoriteGridStateArray(size);
            }

            public FavoriteGridState[] createFavoriteGridStateArray(int size) {
                return new FavoriteGridState[size];
            }
        };

        /**
         * The TypeTokens give Gson the exact types to rebuild, including the DisplayItem element
         * type of the list.
         */
        Type showType = new TypeToken<ShowItem>() {}.getType();
        Type listType = new TypeToken<List<DisplayItem>>() {}.getType();
        private final ShowItem show;
        private final List<DisplayItem> items;
        private final boolean loading;

        /**
         * The read order mirrors writeToParcel: superclass fields, show JSON, items JSON, then
         * loading as an int.
         */
        public FavoriteGridState(Parcel in) {
            super(in);
            Gson gson = new Gson();
            String json = in.readString();
            show = gson.fromJson(json, showType);
            json = in.readString();
            items = gson.fromJson(json, listType);
            int value = in.readInt();
            loading = value == 1;
        }

        protected FavoriteGridState(FavoritesGridViewModel viewModel) {
            super(viewModel);
            show = viewModel.getShow();
            // The items are taken from the adapter, because this view model keeps no episode list
            // of its own.
            items = viewModel.getItemAdapter().getItems();
            loading = viewModel.isLoading();
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            Gson gson = new Gson();
            destination.writeString(gson.toJson(show, showType));
            destination.writeString(gson.toJson(items, listType));
            // The flag is stored as 1 or 0, and reading treats only 1 as true.
            int value = loading? 1: 0;
            destination.writeInt(value);
        }

    }
}
