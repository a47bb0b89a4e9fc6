/*
 * Base view model that connects a RecyclerView to a subclass-supplied adapter and layout manager.
 * It carries the layout manager's scroll state through instance-state saving and reports scrolls
 * that come near the end of the list. getInstanceState builds a parcelable state that captures the
 * layout manager state. The constructor reads that state back, and setupRecyclerView applies it
 * once to the next layout manager it creates. setupRecyclerView has to run before
 * getInstanceState, because the state reads the layoutManager field that setup assigns.
 */
package mvvm.viewModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import mvvm.adapter.RecyclerViewAdapter;

public abstract class GridRecyclerViewViewModel extends ViewModel {

    /**
     * Number of rows before the end at which the scroll check starts calling bottomReached.
     */
    private int VISIBLE_THRESHOLD = 5;
    /**
     * Package-private, and assigned only in setupRecyclerView; the state class and the scroll
     * listener both read it.
     */
    RecyclerView.LayoutManager layoutManager;
    /**
     * Held from the constructor until the first setupRecyclerView call, which applies it and
     * clears it, so later setups do not restore it again.
     */
    private Parcelable savedLayoutManagerState;

    public GridRecyclerViewViewModel(@Nullable State state) {
        super(state);
        // A null state or a state of another type leaves nothing to restore.
        if ( state instanceof GridRecyclerViewViewModelState) {
            GridRecyclerViewViewModelState stateObject = (GridRecyclerViewViewModelState)state;
            savedLayoutManagerState = stateObject.layoutManagerState;
        }
    }

    @Override
    public GridRecyclerViewViewModelState getInstanceState() {
        return new GridRecyclerViewViewModelState(this);
    }

    public static class GridRecyclerViewViewModelState extends State {

        public static Parcelable.Creator<GridRecyclerViewViewModelState> CREATOR = new Parcelable.Creator<GridRecyclerViewViewModelState>() {
            @Override
            public GridRecyclerViewViewModelState createFromParcel(Parcel source) {
                return new GridRecyclerViewViewModelState(source);
            }

            @Override
            public GridRecyclerViewViewModelState[] newArray(int size) {
                return new GridRecyclerViewViewModelState[size];
            }
        };
        private final Parcelable layoutManagerState;

        public GridRecyclerViewViewModelState(GridRecyclerViewViewModel viewModel) {
            super(viewModel);
            // A null view model yields a null layout state, which writeToParcel writes and setup
            // later ignores.
            if ( viewModel != null ) {
                layoutManagerState = viewModel.layoutManager.onSaveInstanceState();
            } else {
                layoutManagerState = null;
            }
        }

        public GridRecyclerViewViewModelState(Parcel source) {
            super(source);
            // Must read in the order writeToParcel writes: the parent's fields first, then this
            // parcelable.
            layoutManagerState = source.readParcelable(RecyclerView.LayoutManager.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(layoutManagerState, flags);
        }
    }

    protected abstract RecyclerViewAdapter getAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    public final void setupRecyclerView(RecyclerView recyclerView) {
        layoutManager = createLayoutManager();

        // The saved state is restored into the new layout manager before that manager is attached
        // to the view.
        if ( savedLayoutManagerState != null ) {
            layoutManager.onRestoreInstanceState(savedLayoutManagerState);
            savedLayoutManagerState = null;
        }

        recyclerView.setAdapter(getAdapter());
        // This declares that adapter changes do not alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        setUpScrollListener(recyclerView);
    }

    protected void setUpScrollListener(RecyclerView recyclerView) {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // The cast requires createLayoutManager to return a GridLayoutManager or a
                // subclass of it, otherwise each scroll throws ClassCastException.
                int firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();

                // Example: with 40 items, 10 visible and the first visible at 25, 30 <= 30 fires;
                // with the first visible at 24, 30 <= 29 does not.
                if (totalItemCount - visibleItemCount <= firstVisibleItemPosition + VISIBLE_THRESHOLD) {
                    bottomReached(recyclerView);
                }
            }
        });
    }

    /**
     * Default does nothing; it may be called on every scroll event while the list stays near its
     * end.
     */
    protected void bottomReached(RecyclerView recyclerView) { }
}
