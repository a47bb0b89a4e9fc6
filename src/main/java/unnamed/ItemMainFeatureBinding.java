/*
 * Binds the main feature section: a title TextView, a RecyclerView that gets a
 * MainCarouselViewModel, and a progress bar whose visibility follows that view model. The view
 * model and the title arrive through separate setters or setVariable. Each setter sets its own
 * dirty bits, and the view model is also registered for change notices. executeBindings takes and
 * clears the bits under the lock and refreshes only the views whose bits are set, so a new title
 * never touches the list.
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
 * Binding of item_main_feature, as inflated from layout/item_main_feature_0.
 */
public class ItemMainFeatureBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers for mapBindings: title 1, list 2, progress bar 3; the root LinearLayout is
        // slot 0.
        sViewsWithIds.put(R.id.item_main_feature_title, 1);
        sViewsWithIds.put(R.id.item_main_feature_list, 2);
        sViewsWithIds.put(R.id.item_main_feature_progress, 3);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView itemMainFeatureTitle;
    public final android.support.v7.widget.RecyclerView itemMainFeatureList;
    public final android.widget.ProgressBar itemMainFeatureProgress;
    private com.dallenor.watch.viewModel.MainCarouselViewModel mMainCarouselViewModel;
    private String mTitle;
    /**
     * Bit 0x1 means a new view model reference, 0x2 a view model property change, 0x4 and 0x8 a
     * new title; invalidateAll sets all four as 0xf.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemMainFeatureBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots are reserved, but only slot 0 is ever registered, by
        // setMainCarouselViewModel.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag makes a later bind on this root throw.
        this.mboundView0.setTag(null);
        this.itemMainFeatureTitle = (android.widget.TextView) bindings[1];
        this.itemMainFeatureList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.itemMainFeatureProgress = (android.widget.ProgressBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            case BR.mainCarouselViewModel:
                setMainCarouselViewModel((com.dallenor.watch.viewModel.MainCarouselViewModel) variable);
                return true;
            case BR.title:
                setTitle((String) variable);
                return true;
        }
        return false;
    }

    public void setMainCarouselViewModel(com.dallenor.watch.viewModel.MainCarouselViewModel mainCarouselViewModel) {
        // Registering at slot 0 routes the view model's change notices to onFieldChange's case 0.
        updateRegistration(0, mainCarouselViewModel);
        this.mMainCarouselViewModel = mainCarouselViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.mainCarouselViewModel);
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.MainCarouselViewModel getMainCarouselViewModel() {
        return mMainCarouselViewModel;
    }

    public void setTitle(String title) {
        // The title is a plain String and is not registered, so only this setter can mark it
        // dirty.
        this.mTitle = title;
        synchronized (this) {
            // Sets 0x4 and 0x8, neither of which overlaps 0x1 or 0x3, so a title change leaves the
            // list and progress bar as they are.
            mDirtyFlags |= 0xcL;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    // Setting 0x2 refreshes only the progress bar, because the list check needs
                    // 0x1.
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
        com.dallenor.watch.viewModel.MainCarouselViewModel mainCarouselViewModel = mMainCarouselViewModel;
        String title = mTitle;
        // A null title fails this check, so the TextView keeps its previous text.
        if ((dirtyFlags & 0x4L) != 0 && title != null) {
            this.itemMainFeatureTitle.setText(title);
        }
        // Example: setMainCarouselViewModel leaves 0x3, so the list gets the view model and the
        // progress bar is updated; a later property change leaves 0x2, which updates the progress
        // bar only.
        if ((dirtyFlags & 0x1L) != 0 && mainCarouselViewModel != null) {
            mvvm.viewModel.ViewModelBindings.setRecyclerViewViewModel(this.itemMainFeatureList, mainCarouselViewModel);
        }
        if ((dirtyFlags & 0x3L) != 0 && mainCarouselViewModel != null) {
            this.itemMainFeatureProgress.setVisibility(mainCarouselViewModel.getLoadingVisibility());
        }
    }

    public static ItemMainFeatureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMainFeatureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemMainFeatureBinding>inflate(inflater, R.layout.item_main_feature, root, attachToRoot, bindingComponent);
    }

    public static ItemMainFeatureBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMainFeatureBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without the layout/item_main_feature_0 tag, including one this class has already
        // bound, makes bind throw.
        if (!"layout/item_main_feature_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMainFeatureBinding(bindingComponent, view);
    }
}
