/*
 * Binds activity_video_player: it maps the root LinearLayout, the toolbar and the player
 * container, and holds a PlayerViewModel as its single observed variable. setViewModel registers
 * the model in observation slot 0 and marks both dirty bits. Later change notifications from the
 * model reach onFieldChange, which marks bit 0x2 and returns true so the base class schedules a
 * rebind. Screens reach the toolbar and container through the public fields.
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
 * Binding of activity_video_player.
 */
public abstract class PlayerActivityBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_player_toolbar, 1);
        sViewsWithIds.put(R.id.activity_video_player_container, 2);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.Toolbar videoPlayerToolbar;
    public final android.widget.FrameLayout activityVideoPlayerContainer;
    private PlayerViewModel mViewModel;
    private long mDirtyFlags = 0xffffffffffffffffL;

    protected PlayerActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; the view model uses slot 0.
        super(bindingComponent, root, 1);
        // Three slots: the root at 0, the toolbar at 1 and the container at 2, as the static id
        // map assigns.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.videoPlayerToolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.activityVideoPlayerContainer = (android.widget.FrameLayout) bindings[2];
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
            case BR.viewModel:
                setViewModel((PlayerViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(PlayerViewModel viewModel) {
        // Slot 0 is switched to the new model before the field changes, so notifications from a
        // previously set model stop reaching this binding.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public PlayerViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model, is observed; any other slot returns false and requests no
        // rebind.
        switch (localFieldId) {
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
            // Snapshot and clear under the lock, as in the other bindings, so flags raised during
            // the pass are kept for the next one.
            mDirtyFlags = 0;
        }
        PlayerViewModel viewModel = mViewModel;
    }
}
