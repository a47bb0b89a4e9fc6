/*
 * Binds fragment_favorites_page to two view models. A FavoritesListViewModel drives the edit
 * button, a progress bar and the favorites list, and a FavoritesGridViewModel drives the grid
 * title and the grid. Each model has its own observable slot and its own pair of dirty bits: 0x1
 * and 0x2 for the list model, 0x4 and 0x8 for the grid model. The lower bit of each pair means the
 * model was replaced and the higher bit means a property changed. Setters and onFieldChange only
 * set bits and request a rebind; executeBindings then applies just the branches whose bits are
 * set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.welrevel.watcher.R;

/**
 * Binding of fragment_favorites_page, as inflated from layout/fragment_favorites_page_0.
 */
public class FragmentFavoritesPageBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.favorites_edit, 1);
        sViewsWithIds.put(R.id.favorites_progress, 2);
        sViewsWithIds.put(R.id.favorites_list, 3);
        sViewsWithIds.put(R.id.favorites_grid_title, 4);
        // These are slots 1 to 5, in the order the constructor casts them; with the root in slot 0
        // that gives the count of 6 passed to mapBindings.
        sViewsWithIds.put(R.id.favorites_grid, 5);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.Button favoritesEdit;
    public final android.widget.ProgressBar favoritesProgress;
    public final android.support.v7.widget.RecyclerView favoritesList;
    public final android.widget.TextView favoritesGridTitle;
    public final android.support.v7.widget.RecyclerView favoritesGrid;
    private com.dallenor.watch.viewModel.FavoritesListViewModel mViewModel;
    private com.dallenor.watch.viewModel.FavoritesGridViewModel mOverlayViewModel;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentFavoritesPageBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the list model and 1 for the grid model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.favoritesEdit = (android.widget.Button) bindings[1];
        this.favoritesProgress = (android.widget.ProgressBar) bindings[2];
        this.favoritesList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.favoritesGridTitle = (android.widget.TextView) bindings[4];
        this.favoritesGrid = (android.support.v7.widget.RecyclerView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0xf sets all four bits, so the first pass binds both models fully.
            mDirtyFlags = 0xfL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.viewModel:
                setViewModel((com.dallenor.watch.viewModel.FavoritesListViewModel) variable);
                return true;
            case BR.overlayViewModel:
                setOverlayViewModel((com.dallenor.watch.viewModel.FavoritesGridViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.dallenor.watch.viewModel.FavoritesListViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x3 covers both of the list model's bits and leaves the grid model's bits alone.
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.FavoritesListViewModel getViewModel() {
        return mViewModel;
    }

    public void setOverlayViewModel(com.dallenor.watch.viewModel.FavoritesGridViewModel overlayViewModel) {
        // Slot 1 keeps this observer apart from the list model's, so onFieldChange can tell the
        // two models apart by localFieldId.
        updateRegistration(1, overlayViewModel);
        this.mOverlayViewModel = overlayViewModel;
        synchronized (this) {
            mDirtyFlags |= 0xcL;
        }
        notifyPropertyChanged(BR.overlayViewModel);
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.FavoritesGridViewModel getOverlayViewModel() {
        return mOverlayViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 1:
                synchronized (this) {
                    // A grid-model property change sets 0x8, which matches the title branch (0xc)
                    // but not the grid branch (0x4).
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dallenor.watch.viewModel.FavoritesListViewModel viewModel = mViewModel;
        com.dallenor.watch.viewModel.FavoritesGridViewModel overlayViewModel = mOverlayViewModel;
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            // The listener captures this model instance, so it is replaced only when a new model
            // is set (bit 0x1), not when a property changes.
            this.favoritesEdit.setOnClickListener(viewModel::onEditClicked);
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.favoritesProgress.setVisibility(viewModel.getEmptyVisibility());
        }
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            mvvm.viewModel.ViewModelBindings.setRecyclerViewViewModel(this.favoritesList, viewModel);
        }
        if ((dirtyFlags & 0xcL) != 0 && overlayViewModel != null) {
            // Example: after a grid property change the bits are 0x8; 0x8 & 0xc is nonzero, so the
            // HTML title is converted and shown, while 0x8 & 0x4 is zero, so the grid binding is
            // skipped.
            this.favoritesGridTitle.setText(BindingAdapters.fromHtml(overlayViewModel.getShowTitleHtml()));
        }
        if ((dirtyFlags & 0x4L) != 0 && overlayViewModel != null) {
            mvvm.viewModel.ViewModelBindings.setRecyclerViewViewModel(this.favoritesGrid, overlayViewModel);
        }
    }

    public static FragmentFavoritesPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFavoritesPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentFavoritesPageBinding>inflate(inflater, R.layout.fragment_favorites_page, root, attachToRoot, bindingComponent);
    }

    public static FragmentFavoritesPageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFavoritesPageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The sw600dp tag is tested first and yields the subclass, which shares all of this
        // class's binding logic; a tag that matches neither layout throws.
        if ("layout-sw600dp/fragment_favorites_page_0".equals(view.getTag())) {
            return new FragmentFavoritesPageSw600dpBinding(bindingComponent, view);
        }
        if (!"layout/fragment_favorites_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFavoritesPageBinding(bindingComponent, view);
    }
}
