/*
 * Binds a masthead view model to the masthead layout, which has an auto-scrolling view pager, a
 * page indicator row and a progress bar. Setting the view model passes it to the pager through
 * ViewModelBindings. Property changes the view model reports only refresh the progress bar's
 * visibility. Unlike the item bindings, bind has no sw600dp variant and accepts only the default
 * layout's tag.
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
 * Binding of masthead_view, as inflated from layout/masthead_view_0.
 */
public class MastheadViewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Gives the pager, indicator and progress bar their slots in the bindings array. Slot 0,
        // the FrameLayout, has no entry.
        sViewsWithIds.put(R.id.masthead_view_pager, 1);
        sViewsWithIds.put(R.id.masthead_page_indicator, 2);
        sViewsWithIds.put(R.id.masthead_progress, 3);
    }

    private final android.widget.FrameLayout mboundView0;
    public final cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager mastheadViewPager;
    public final android.widget.LinearLayout mastheadPageIndicator;
    public final android.widget.ProgressBar mastheadProgress;
    private com.dallenor.watch.viewModel.MastheadEpisodeViewModel mMastheadEpisodeViewModel;
    /**
     * 0x1 means a new view model was set, and 0x2 means the view model reported a property change.
     * invalidateAll in the constructor replaces this all-ones start with 0x3.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MastheadViewBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the view model, registered as field 0 in its setter.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears this view's layout tag once mapping has consumed it.
        this.mboundView0.setTag(null);
        this.mastheadViewPager = (cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager) bindings[1];
        this.mastheadPageIndicator = (android.widget.LinearLayout) bindings[2];
        this.mastheadProgress = (android.widget.ProgressBar) bindings[3];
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
            case BR.mastheadEpisodeViewModel:
                setMastheadEpisodeViewModel((com.dallenor.watch.viewModel.MastheadEpisodeViewModel) variable);
                return true;
        }
        return false;
    }

    public void setMastheadEpisodeViewModel(com.dallenor.watch.viewModel.MastheadEpisodeViewModel mastheadEpisodeViewModel) {
        // Moves the change listener to the new view model, so its notifications reach
        // onFieldChange under local field 0.
        updateRegistration(0, mastheadEpisodeViewModel);
        this.mMastheadEpisodeViewModel = mastheadEpisodeViewModel;
        synchronized (this) {
            // A new view model needs both the pager and the progress bar rebound, so both bits are
            // set.
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.mastheadEpisodeViewModel);
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.MastheadEpisodeViewModel getMastheadEpisodeViewModel() {
        return mMastheadEpisodeViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // A reported property change sets only 0x2, leaving the pager as it is.
                synchronized (this) {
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
            // Flags are read and reset in one locked step, so changes during the pass survive for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dallenor.watch.viewModel.MastheadEpisodeViewModel mastheadEpisodeViewModel = mMastheadEpisodeViewModel;
        // The pager receives the view model only when the reference changes. Example: a
        // loading-state notice sets 0x2, skips this step and reaches only the progress bar below.
        if ((dirtyFlags & 0x1L) != 0 && mastheadEpisodeViewModel != null) {
            mvvm.viewModel.ViewModelBindings.setMastheadViewModel(this.mastheadViewPager, mastheadEpisodeViewModel);
        }
        if ((dirtyFlags & 0x3L) != 0 && mastheadEpisodeViewModel != null) {
            // The value goes straight into setVisibility, so getLoadingVisibility has to return
            // VISIBLE, INVISIBLE or GONE.
            this.mastheadProgress.setVisibility(mastheadEpisodeViewModel.getLoadingVisibility());
        }
    }

    public static MastheadViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MastheadViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MastheadViewBinding>inflate(inflater, R.layout.masthead_view, root, attachToRoot, bindingComponent);
    }

    public static MastheadViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MastheadViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than the default layout's throws, naming the tag it found.
        if (!"layout/masthead_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MastheadViewBinding(bindingComponent, view);
    }
}
