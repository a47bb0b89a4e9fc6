package mvvm.viewModel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import mvvm.adapter.RecyclerViewAdapter;

import rx.subjects.PublishSubject;

/**
 * A view model that drives one RecyclerView: it makes the layout manager and adapter, keeps the
 * layout position across recreation, and drops its adapter while the screen is stopped, setting
 * it up again when the screen starts.
 */
public abstract class RecyclerViewViewModel extends ViewModel {

    protected RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private Parcelable savedLayoutManagerState;

    /**
     * Events the rows send up to the screen, such as a changed selection.
     */
    protected final PublishSubject<Bundle> events = PublishSubject.create();

    public RecyclerViewViewModel(@Nullable State savedInstanceState) {
        super(savedInstanceState);
        if (savedInstanceState instanceof RecyclerViewViewModelState) {
            savedLayoutManagerState = ((RecyclerViewViewModelState) savedInstanceState).layoutManagerState;
        }
    }

    protected abstract RecyclerViewAdapter getAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Called when the screen starts again after clearAdapter dropped the adapter.
     */
    protected void setupAdapter() {
    }

    /**
     * Called when the screen stops, so the adapter and its rows can be let go.
     */
    protected void clearAdapter() {
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setupAdapter();
        layoutManager = createLayoutManager();
        if (savedLayoutManagerState != null) {
            layoutManager.onRestoreInstanceState(savedLayoutManagerState);
            savedLayoutManagerState = null;
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (recyclerView != null) {
            setupAdapter();
            recyclerView.setAdapter(getAdapter());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        clearAdapter();
    }

    @Override
    public RecyclerViewViewModelState getInstanceState() {
        return new RecyclerViewViewModelState(this);
    }

    public static class RecyclerViewViewModelState extends State {

        public static final Parcelable.Creator<RecyclerViewViewModelState> CREATOR = new Parcelable.Creator<RecyclerViewViewModelState>() {
            @Override
            public RecyclerViewViewModelState createFromParcel(Parcel source) {
                return new RecyclerViewViewModelState(source);
            }

            @Override
            public RecyclerViewViewModelState[] newArray(int size) {
                return new RecyclerViewViewModelState[size];
            }
        };

        private final Parcelable layoutManagerState;

        protected RecyclerViewViewModelState(RecyclerViewViewModel viewModel) {
            super(viewModel);
            layoutManagerState = viewModel.layoutManager != null ? viewModel.layoutManager.onSaveInstanceState() : null;
        }

        public RecyclerViewViewModelState(Parcel in) {
            super(in);
            layoutManagerState = in.readParcelable(RecyclerView.LayoutManager.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(layoutManagerState, flags);
        }
    }
}
