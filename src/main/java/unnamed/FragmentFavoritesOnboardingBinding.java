/*
 * Binds the fragment_favorites_onboarding layout, which holds a progress bar, a RecyclerView and a
 * done button under a LinearLayout, to a FavoritesOnboardingViewModel. setViewModel, or
 * setVariable with BR.viewModel, stores the model, observes it in slot 0 and sets dirty bits.
 * Property changes on the model arrive in onFieldChange and add a bit. executeBindings later takes
 * and clears the bits and pushes values only into the views whose bits are set. Bit 0x1 means the
 * model object was replaced and bit 0x2 means one of its properties changed; the done button is
 * exposed but not bound here.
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
 * Binding of fragment_favorites_onboarding, as inflated from layout/fragment_favorites_onboarding_0.
 */
public class FragmentFavoritesOnboardingBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array that mapBindings fills, so these numbers must
        // match the casts in the constructor; slot 0 is the root, which gives the count of 4.
        sViewsWithIds.put(R.id.favorites_onboarding_progress, 1);
        sViewsWithIds.put(R.id.favorites_onboarding_list, 2);
        sViewsWithIds.put(R.id.favorites_onboarding_done, 3);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.ProgressBar favoritesOnboardingProgress;
    public final android.support.v7.widget.RecyclerView favoritesOnboardingList;
    public final android.widget.Button favoritesOnboardingDone;
    private com.dallenor.watch.viewModel.FavoritesOnboardingViewModel mViewModel;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentFavoritesOnboardingBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, slot 0, which setViewModel's updateRegistration uses.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.favoritesOnboardingProgress = (android.widget.ProgressBar) bindings[1];
        this.favoritesOnboardingList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.favoritesOnboardingDone = (android.widget.Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 marks both the model-replaced bit and the property-changed bit, so the first
            // pass binds every view.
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
            case BR.viewModel:
                // Because of the cast, a variable of another type throws ClassCastException
                // instead of returning false.
                setViewModel((com.dallenor.watch.viewModel.FavoritesOnboardingViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.dallenor.watch.viewModel.FavoritesOnboardingViewModel viewModel) {
        // Moves the change listener from the old model to the new one, so the new model's property
        // changes come back through onFieldChange with id 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings; because the bits accumulate, several setter calls made before
        // it runs collapse into one pass.
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.FavoritesOnboardingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    // Sets only 0x2, so a property change refreshes the progress visibility but
                    // leaves the RecyclerView binding as it was.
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
            // The bits are read and cleared together under the lock, so a change that arrives
            // during this pass sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.dallenor.watch.viewModel.FavoritesOnboardingViewModel viewModel = mViewModel;
        // Example: after setViewModel the bits are 0x3 and both branches run; after a property
        // change they are 0x2, 0x2 & 0x1 is zero, and only this branch runs. A null model skips
        // both branches.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.favoritesOnboardingProgress.setVisibility(viewModel.getEmptyVisibility());
        }
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            mvvm.viewModel.ViewModelBindings.setRecyclerViewViewModel(this.favoritesOnboardingList, viewModel);
        }
    }

    public static FragmentFavoritesOnboardingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFavoritesOnboardingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentFavoritesOnboardingBinding>inflate(inflater, R.layout.fragment_favorites_onboarding, root, attachToRoot, bindingComponent);
    }

    public static FragmentFavoritesOnboardingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFavoritesOnboardingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_favorites_onboarding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFavoritesOnboardingBinding(bindingComponent, view);
    }
}
