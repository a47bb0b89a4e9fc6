/*
 * Binds the episode detail overlay, a FrameLayout holding a ViewPager, to one observable
 * EpisodeDetailAdapterViewModel. Setting the model registers it as observed field 0 and marks both
 * dirty bits, and any change it reports later marks bit 0x2. On either bit, executeBindings passes
 * the pager and the model to ViewModelBindings.setEpisodeDetailOverlayViewModel, which does the
 * pager setup. The static bind reads the root view's tag to choose between the sw600dp subclass
 * and this class.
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
 * Binding of fragment_episode_detail_overlay, as inflated from layout/fragment_episode_detail_overlay_0.
 */
public class FragmentEpisodeDetailOverlayBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The pager takes slot 1 of a two-slot bindings array, and slot 0 is the root.
        sViewsWithIds.put(R.id.episode_detail_pager, 1);
    }

    private final android.widget.FrameLayout mboundView0;
    public final android.support.v4.view.ViewPager episodeDetailPager;
    private com.dallenor.watch.viewModel.EpisodeDetailAdapterViewModel mEpisodeDetailAdapterViewModel;
    /**
     * 0x1 marks a new model and 0x2 a change reported by the current model. executeBindings reacts
     * to either one in the same way.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentEpisodeDetailOverlayBinding(DataBindingComponent bindingComponent, View root) {
        // One observable is tracked: the adapter view model, at local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.episodeDetailPager = (android.support.v4.view.ViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both bits are set so that the first pass configures the pager if a model is already
            // present.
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
            case BR.episodeDetailAdapterViewModel:
                setEpisodeDetailAdapterViewModel((com.dallenor.watch.viewModel.EpisodeDetailAdapterViewModel) variable);
                return true;
        }
        return false;
    }

    public void setEpisodeDetailAdapterViewModel(com.dallenor.watch.viewModel.EpisodeDetailAdapterViewModel episodeDetailAdapterViewModel) {
        // This runs on every set, including null, so the previous model no longer reports changes
        // to this binding.
        updateRegistration(0, episodeDetailAdapterViewModel);
        this.mEpisodeDetailAdapterViewModel = episodeDetailAdapterViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.episodeDetailAdapterViewModel);
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.EpisodeDetailAdapterViewModel getEpisodeDetailAdapterViewModel() {
        return mEpisodeDetailAdapterViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Every change the model reports, for any fieldId, reruns the pager setup, because 0x2
            // falls inside the 0x3 mask tested in executeBindings.
            case 0:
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dallenor.watch.viewModel.EpisodeDetailAdapterViewModel episodeDetailAdapterViewModel = mEpisodeDetailAdapterViewModel;
        // For example, a model change leaves a mask of 0x2, and 0x2 & 0x3 is nonzero, so the pager
        // is set up again with the same model. A null model skips the call and leaves the pager as
        // it was.
        if ((dirtyFlags & 0x3L) != 0 && episodeDetailAdapterViewModel != null) {
            mvvm.viewModel.ViewModelBindings.setEpisodeDetailOverlayViewModel(this.episodeDetailPager, episodeDetailAdapterViewModel);
        }
    }

    public static FragmentEpisodeDetailOverlayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEpisodeDetailOverlayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentEpisodeDetailOverlayBinding>inflate(inflater, R.layout.fragment_episode_detail_overlay, root, attachToRoot, bindingComponent);
    }

    public static FragmentEpisodeDetailOverlayBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEpisodeDetailOverlayBinding bind(View view, DataBindingComponent bindingComponent) {
        // The sw600dp tag is tested before the default one. Both paths build bindings with the
        // same fields, so callers can treat either result as this class.
        if ("layout-sw600dp/fragment_episode_detail_overlay_0".equals(view.getTag())) {
            return new FragmentEpisodeDetailOverlaySw600dpBinding(bindingComponent, view);
        }
        if (!"layout/fragment_episode_detail_overlay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEpisodeDetailOverlayBinding(bindingComponent, view);
    }
}
