/*
 * Loads the user's favorite shows into a list adapter, shown below a header row, and supports
 * swipe-to-delete, an edit mode and saving and restoring its state. On a fresh start,
 * loadFavorites reads show abbreviations from the favorites store on an io thread. itemsObserver
 * passes a non-empty list to loadShows, which fetches the shows from the API client and lowers
 * each new-episode count by the episodes already watched. showsObserver then puts a header in
 * front and hands the rows to the adapter. The `empty` flag is false while a load runs and true
 * once it ends; setting it true cancels the current subscription.
 */
package com.dallenor.watch.viewModel;

import android.databinding.Bindable;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.BR;
import unnamed.FavoritesListener;
import unnamed.FavoritesStore;
import unnamed.PlayerEvents;

/**
 * setupRecyclerView is final, so subclasses cannot drop the swipe helper or the divider that it
 * attaches after the base setup.
 */
public class FavoritesListViewModel extends RecyclerViewViewModel {

    /**
     * Tag used for every log line in this class.
     */
    private String logTag = "FavoritesListViewModel";

    /**
     * Holds whichever request is current: the store query first, then the show request that
     * replaces it in loadShows, so cancelSubscription stops the one still running.
     */
    Subscription subscription;

    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private FavoritesListener listener;
    /**
     * Adapter that backs the list; clearAdapter sets it to null and setupAdapter rebuilds it.
     */
    private PlayerEvents favoritesAdapter;

    AsyncBrandApiClient apiClient;
    FavoritesStore favoritesStore;

    /**
     * True once loading is over, not when the list has no rows. getEmptyVisibility turns it into
     * GONE.
     */
    private boolean empty;
    private boolean horizontal;
    private boolean editMode;

    @Override
    public RecyclerViewAdapter getAdapter() {
        return getFavoritesAdapter();
    }

    /**
     * A restored FavoriteListState takes priority: its rows, edit flag, sort order and view mode
     * go straight to the adapter and no load starts. The listener field is still unset at this
     * point, so the value passed to the adapter is whatever the field holds here.
     */
    public FavoritesListViewModel(FragmentActivity activity, FragmentManager fragmentManager, @Nullable ViewModel.State viewState) {
        super(viewState);
        apiClient = MainApplication.getApiComponent().getApiClient();
        favoritesStore = MainApplication.getApplicationComponent().getFavoritesStore();

        this.activity = activity;
        this.fragmentManager = fragmentManager;
        favoritesAdapter = new PlayerEvents(this.fragmentManager, activity);

        if(viewState instanceof FavoriteListState){
            Log.d(logTag, "RESTORED RECOVERED DATA");
            favoritesAdapter.setItems(((FavoriteListState) viewState).items);
            favoritesAdapter.setListener(listener);
            setEditMode(((FavoriteListState) viewState).editMode);
            favoritesAdapter.setSortOrder(((FavoriteListState) viewState).sortOrder);
            favoritesAdapter.setViewMode(((FavoriteListState) viewState).viewMode);
            setEmpty(true);
        } else if(favoritesAdapter.getItemCount() == 0) {
            Log.d(logTag,"RESTORED GET DATA FROM DB");
            loadFavorites();
        }
    }

    @Bindable
    public int getEmptyVisibility() {
        return isEmpty() ? View.GONE : View.VISIBLE;
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * Notifies the progressBarVisibility binding property. Setting true also cancels any running
     * request, so each observer that ends a load with setEmpty(true) stops the subscription that
     * delivered it.
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
        notifyPropertyChanged(BR.progressBarVisibility);
        if(empty){
            cancelSubscription();
        }
    }

    /**
     * Keeps the adapter in step with the orientation and, once a RecyclerView is attached,
     * replaces its layout manager with a linear one in the new direction.
     */
    public void setHorizontal(boolean horizontal) {
        this.horizontal  = horizontal;
        if (favoritesAdapter != null) {
            favoritesAdapter.setHorizontal(horizontal);
        }
        if (recyclerView != null) {
            if(horizontal){
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            }
        }
    }

    public void loadFavorites() {
        // Marks loading as started before subscribing, so the bound views switch while the query
        // runs.
        setEmpty(false);
        subscription = favoritesStore.getFavoriteShowAbbrs(-1,0)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(itemsObserver);
    }

    /**
     * Called from itemsObserver with a non-empty list; a null list would fail at the log call. It
     * overwrites `subscription`, so a later cancel stops this request rather than the finished
     * store query.
     */
    public void loadShows(List<String> showAbbrs) {
        Log.d(logTag, "showAbbrs " + showAbbrs.toString());

        // map comes before observeOn, so the store lookups in toDisplayItems run on the io thread,
        // not the main thread.
        subscription = apiClient.getShowsObservable(showAbbrs)
        .map(new Func1<List<ShowItem>, List<DisplayItem>>() {
            @Override
            public List<DisplayItem> call(List<ShowItem> list) {
                return toDisplayItems(list);
            }
            // Changes each ShowItem in place. For example, a show reporting 5 new episodes, 2 of
            // which the store counts as watched, ends up showing 3.
            List<DisplayItem> toDisplayItems(List<ShowItem> lists){
                List<DisplayItem> displayItemList = new ArrayList<>();
                int watchedEpisodes;
                for(ShowItem item : lists) {
                    watchedEpisodes = favoritesStore.countWatchedEpisodes(item.getNewEpisodesScrids());
                    item.setNumNewEpisodes(item.getNumNewEpisodes() - watchedEpisodes);
                    displayItemList.add(item);
                }
                return displayItemList;
            }})
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(showsObserver);
    }

    private void cancelSubscription() {
        // The guard makes repeated cancels, or a cancel before any load, do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public final void setupRecyclerView(RecyclerView view) {
        super.setupRecyclerView(view);
        attachSwipeHelper(view);
        addDividerDecoration(view);
    }

    public PlayerEvents getFavoritesAdapter() {
        return favoritesAdapter;
    }

    //region RecyclerView setups

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Phones always get a horizontal list, whatever `horizontal` holds; on other devices the
        // flag decides.
        if(activity.getResources().getBoolean(R.bool.phone) || horizontal) {
            return new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        } else {
            return new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        }
    }

    @Bindable
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Leaving edit mode with one row left clears it. After showsObserver runs, that row is the
     * header at index 0. The listener, if one is set, is then told EVENT_ALL_REMOVED with null
     * arguments.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        favoritesAdapter.setEditMode(editMode);
        notifyPropertyChanged(BR.editing);
        if(!editMode){
            if(favoritesAdapter.getItemCount() == 1){
                favoritesAdapter.removeItem(0);
                if(listener != null){
                    listener.onEvent(null, FavoritesListener.EVENT_ALL_REMOVED, null);
                }
            }
        }
    }

    /**
     * The store is updated before the row is removed. `position` must be the adapter position of
     * the same row that `showAbbr` came from.
     */
    public void removeFavorite(int position, String showAbbr) {
        favoritesStore.removeFavorite(showAbbr);
        favoritesAdapter.removeItem(position);
    }

    public void onEditClicked(View v){
        setEditMode(!isEditMode());
    }

    //endregion

    //region Observer

    Observer<List<String>> itemsObserver = new Observer<List<String>>() {
        @Override
        public void onCompleted() {
            Log.d(logTag, "Completed ShowAbbrObserver");
        }

        @Override
        public void onError(Throwable e) {
            setEmpty(true);
            Log.e(logTag, " ERROR ShowAbbrObserver::" + e);
        }

        @Override
        public void onNext(List<String> list) {
            handleAbbrs(list);
        }

        // An empty list ends loading without calling the API; any other list leads into loadShows.
        void handleAbbrs(List<String> showAbbrs){
            if(showAbbrs.size() > 0){
                loadShows(showAbbrs);
            } else {
                setEmpty(true);
            }
        }
    };

    /**
     * Receives the mapped show list on the main thread.
     */
    Observer<List<DisplayItem>> showsObserver = new Observer<List<DisplayItem>>() {
        @Override
        public void onCompleted() {
            Log.d(logTag, "Completed");
        }

        @Override
        public void onError(Throwable e) {
            setEmpty(true);
            Log.e(logTag, " ERROR::" + e);
        }

        @Override
        public void onNext(List<DisplayItem> list) {
            handleItems(list);
        }

        void handleItems(List<DisplayItem> items) {
            // Ends loading before the list is checked, so a null or empty result leaves the
            // adapter's earlier rows in place.
            setEmpty(true);
            if(items != null && items.size() > 0) {
                Log.d(logTag, "Items list size: " + items.size());
                ShowItem header = new ShowItem();
                header.setTitle("All Videos");
                header.setObjectType("header");
                // Joins every abbreviation with a trailing comma: shows "a" and "b" give "a,b,".
                // The cast holds because toDisplayItems adds only ShowItems.
                String abbrs = "";
                for(DisplayItem item : items) {
                    abbrs += ((ShowItem) item).getShowAbbr() + ",";
                }
                header.setShowAbbr(abbrs);
                // Inserts into the list built by the mapper, so the header sits at adapter
                // position 0. getSwipeDirs and the header checks in the swipe helper depend on
                // that.
                items.add(0, header);

                favoritesAdapter.setItems(items);
            }
        }
    };

    //endregion

    //region Swipe Helper

    private void attachSwipeHelper(RecyclerView recyclerView) {
        // Zero drag flags and LEFT as the only swipe direction: rows cannot be moved, only swiped
        // left.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {


            // Built lazily on the first draw, guarded by `initialized`, so the resources are
            // loaded once per callback.
            Drawable deleteIcon;
            Drawable background;
            int iconMargin;
            boolean initialized;


            // The brand colour fills the revealed strip. SRC_ATOP tints the icon white. The margin
            // of 12 goes straight into setBounds as pixels.
            private void initDrawables() {
                background = new ColorDrawable(activity.getResources().getColor(R.color.s_brand));
                deleteIcon = ContextCompat.getDrawable(activity, R.drawable.ic_delete);
                deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                iconMargin = 12;
                initialized = true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Position 0 holds the header, so returning 0 turns off swiping for it.
                int position = viewHolder.getAdapterPosition();
                if (position == 0) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder view, int direction) {
                int position = view.getAdapterPosition();
                String showAbbr;
                // Repeats the header check at swipe time. A header row, or a row whose type
                // differs, is left as it is and nothing is removed.
                if(!favoritesAdapter.getItem(position).getObjectType().equals("header")){
                    showAbbr = favoritesAdapter.getShowAbbr(position);
                    removeFavorite(position,showAbbr);
                }

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The default translation from super.onChildDraw runs only inside this branch.
                // Rows without an adapter position and header rows therefore get neither the
                // drawing nor that translation.
                View itemView = viewHolder.itemView;
                int itemHeight = itemView.getBottom() - itemView.getTop();
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION && !favoritesAdapter.getItem(viewHolder.getAdapterPosition()).getObjectType().equals("header")
                ) {
                    if (!initialized) {
                        initDrawables();
                    }
                    // Draw the delete background
                    background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    background.draw(c);
                    // Calculate position for delete icon
                    int intrinsicWidth = deleteIcon.getIntrinsicWidth();
                    int intrinsicHeight = deleteIcon.getIntrinsicHeight();
                    // The icon is pinned to the right edge, not to the swipe. With right 1080,
                    // margin 12 and a 48-pixel icon it spans 1020 to 1068, and a 200-pixel row
                    // puts its top 76 below the row top.
                    int deleteIconLeft = itemView.getRight() - iconMargin - intrinsicWidth;
                    int deleteIconRight = itemView.getRight() - iconMargin;
                    int deleteIconTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                    int deleteIconBottom = deleteIconTop + intrinsicHeight;
                    // Draw the delete icon
                    deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
                    deleteIcon.draw(c);

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    //endregion

    //region DecorationDivider
    private void addDividerDecoration(RecyclerView recyclerView) {
        // Draws a red band only while the item animator runs, filling the gap that a removed row
        // leaves between the rows that slide into it.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            Drawable background;
            boolean initialized;
            private void initDrawables() {
                background = new ColorDrawable(Color.RED);
                initialized = true;
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                if(!initialized){
                    initDrawables();
                }

                if (parent.getItemAnimator().isRunning()) {
                    // some items might be animating, down etc so draw item separators
                    // on top of the animating views
                    int left = 0;
                    int right = parent.getWidth();

                    int childCount = parent.getLayoutManager().getChildCount();
                    View lastViewComingDown = null;
                    View firstViewComingUp = null;

                    int top = 0;
                    int bottom = 0;

                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if (child.getTranslationY() < 0) {
                            // view is coming down
                            lastViewComingDown = child;
                        } else if (child.getTranslationY() > 0) {
                            // view is coming up
                            if (firstViewComingUp == null) {
                                firstViewComingUp = child;
                            }
                        }
                    }

                    // Worked case: a view with bottom 400 and translationY -100 gives top 300, and
                    // a view with top 500 and translationY 100 gives bottom 600, so the band
                    // covers 300 to 600. When neither view is found, top and bottom stay 0 and the
                    // band is empty.
                    if (lastViewComingDown != null && firstViewComingUp != null) {
                        // views are coming down AND going up to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    } else if (lastViewComingDown != null) {
                        // views are going down to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = lastViewComingDown.getBottom();
                    } else if (firstViewComingUp != null) {
                        // views are coming up to fill the void
                        top = firstViewComingUp.getTop();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }

                    background.setBounds(left, top, right, bottom);
                    background.draw(canvas);
                }
                super.onDraw(canvas, parent, state);
            }


        });
    }

    //endregion

    @Override
    protected void setupAdapter() {
        // Runs only after clearAdapter has dropped the adapter. The new adapter takes the phone
        // orientation, starts a fresh load and gets the stored listener back, since the old
        // adapter's settings are gone.
        if(favoritesAdapter == null){
            favoritesAdapter = new PlayerEvents(fragmentManager,activity);
            setHorizontal(activity.getResources().getBoolean(R.bool.phone));
            loadFavorites();
            setListener(listener);
        }

    }

    @Override
    protected void clearAdapter() {
        // Cancels first, so a pending load does not deliver into an adapter that has been dropped.
        cancelSubscription();
        favoritesAdapter = null;
    }

    /**
     * The stored copy is also what setupAdapter hands to a rebuilt adapter.
     */
    public void setListener(FavoritesListener listener) {
        this.listener = listener;
        if(favoritesAdapter != null){
            favoritesAdapter.setListener(listener);
        }

    }

    @Override
    public RecyclerViewViewModel.RecyclerViewViewModelState getInstanceState() {
        return new FavoriteListState(this);
    }

    /**
     * Parcel layout: the base-class data, then the rows as a JSON string, viewMode, sortOrder and
     * editMode as 1 or 0. The Parcel constructor must read them in this exact order.
     */
    static class FavoriteListState extends RecyclerViewViewModelState {

        /**
         * Used by writeToParcel; the Parcel constructor reads the rows back as ShowItem.
         */
        Type listType = new TypeToken<List<DisplayItem>>() {}.getType();
        private final List<DisplayItem> items;
        private final int viewMode;
        private final int sortOrder;
        private final boolean editMode;

        //region Implement Parcelable
        public static Parcelable.Creator<FavoriteListState> CREATOR = new Creator<FavoriteListState>() {
            @Override
            public FavoriteListState createFromParcel(Parcel source) {
                return readState(source);
            }

            @Override
            public FavoriteListState[] newArray(int size) {
                return newStateArray(size);
            }

            public FavoriteListState readState(Parcel parcel) {
                return new FavoriteListState(parcel);
            }

            public FavoriteListState[] newStateArray(int size) {
                return new FavoriteListState[size];
            }
        };

        public FavoriteListState(Parcel parcel) {
            super(parcel);

            Gson gson = new Gson();
            // Gson rebuilds each element as a ShowItem, the type every stored row has.
            items = gson.fromJson(parcel.readString(), new TypeToken<List<ShowItem>>() {}.getType());
            // Read in the same order that writeToParcel writes them.
            viewMode = parcel.readInt();
            sortOrder = parcel.readInt();
            editMode = parcel.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base data goes first, matching super(parcel) in the reading constructor.
            super.writeToParcel(dest, flags);
            Gson gson = new Gson();
            dest.writeString(gson.toJson(items, listType));
            dest.writeInt(viewMode);
            dest.writeInt(sortOrder);
            dest.writeInt(editMode? 1 : 0);
        }

        //endregion

        protected FavoriteListState(FavoritesListViewModel viewModel) {
            // Captures the adapter's rows, view mode and sort order together with the edit flag at
            // the moment the state is saved.
            super(viewModel);
            items = viewModel.getFavoritesAdapter().getItems();
            viewMode = viewModel.getFavoritesAdapter().getViewMode();
            sortOrder = viewModel.getFavoritesAdapter().getSortOrder();
            editMode = viewModel.isEditMode();
        }
    }
}
