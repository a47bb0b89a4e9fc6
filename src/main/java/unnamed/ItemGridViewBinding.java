/*
 * Connects the grid screen layout to a ShowGridViewModel: the RecyclerView gets the view model
 * through ViewModelBindings.setGridViewViewModel, and the progress bar's visibility follows
 * getProgressVisibility. The view model arrives through setShowGridViewModel or setVariable. It is
 * registered at observable slot 0, so its own change notices come back through onFieldChange.
 * Dirty bits record what changed, and executeBindings takes and clears them under the lock before
 * touching views.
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
 * Binding of item_grid_view, as inflated from layout/item_grid_view_0.
 */
public class ItemGridViewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the list to slot 1 and the progress bar to slot 2; slot 0 is the root FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_grid_view_list, 1);
        sViewsWithIds.put(R.id.item_grid_view_progress, 2);
    }

    private final android.widget.FrameLayout mboundView0;
    public final android.support.v7.widget.RecyclerView itemGridViewList;
    public final android.widget.ProgressBar itemGridViewProgress;
    private com.dallenor.watch.viewModel.ShowGridViewModel mShowGridViewModel;
    /**
     * Bit 0x1 marks a new view model reference and bit 0x2 marks a change the view model reported;
     * all access is inside synchronized (this).
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemGridViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag bind looks for, so a second bind on this root throws.
        this.mboundView0.setTag(null);
        this.itemGridViewList = (android.support.v7.widget.RecyclerView) bindings[1];
        this.itemGridViewProgress = (android.widget.ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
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
            case BR.showGridViewModel:
                setShowGridViewModel((com.dallenor.watch.viewModel.ShowGridViewModel) variable);
                return true;
        }
        return false;
    }

    public void setShowGridViewModel(com.dallenor.watch.viewModel.ShowGridViewModel showGridViewModel) {
        // Registering at slot 0 ties the view model's change notices to onFieldChange's case 0.
        updateRegistration(0, showGridViewModel);
        this.mShowGridViewModel = showGridViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.showGridViewModel);
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.ShowGridViewModel getShowGridViewModel() {
        return mShowGridViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    // Returning true after setting 0x2 makes the base class schedule a rebind that
                    // refreshes only the progress bar.
                    mDirtyFlags |= 0x2L;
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
        com.dallenor.watch.viewModel.ShowGridViewModel showGridViewModel = mShowGridViewModel;
        // The list is handed the view model only when the reference changes (bit 0x1); a property
        // change alone, bits 0x2, skips this and goes to the progress bar.
        if ((dirtyFlags & 0x1L) != 0 && showGridViewModel != null) {
            mvvm.viewModel.ViewModelBindings.setGridViewViewModel(this.itemGridViewList, showGridViewModel);
        }
        // Example: a property change leaves 0x2, and 0x2 & 0x3 is nonzero, so
        // getProgressVisibility is read again; after a new view model, 0x3, both blocks run. A
        // null view model skips both.
        if ((dirtyFlags & 0x3L) != 0 && showGridViewModel != null) {
            this.itemGridViewProgress.setVisibility(showGridViewModel.getProgressVisibility());
        }
    }

    public static ItemGridViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGridViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemGridViewBinding>inflate(inflater, R.layout.item_grid_view, root, attachToRoot, bindingComponent);
    }

    public static ItemGridViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGridViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from layout/item_grid_view_0, and not yet bound, passes this check.
        if (!"layout/item_grid_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGridViewBinding(bindingComponent, view);
    }
}
