/*
 * Maps the five views of layout video_player and pushes values from a PlayerViewModel into them.
 * Bit 0x1 of mDirtyFlags marks a new view model, and bit 0x2 marks a property change reported by
 * the observed model. setViewModel, invalidateAll and onFieldChange set these bits and request a
 * rebind. executeBindings then takes and clears the flags, refreshes the three texts on either
 * bit, and re-sets the click listener only on 0x1. bind chooses among this class and two
 * screen-size subclasses by the root's layout tag.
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
 * Binding of video_player, as inflated from layout/video_player_0.
 */
public class VideoPlayerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * slots 1 to 4 match the public fields below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_player_view, 1);
        sViewsWithIds.put(R.id.video_player_title, 2);
        sViewsWithIds.put(R.id.video_player_play_pause, 3);
        sViewsWithIds.put(R.id.video_player_status, 4);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.VideoView videoPlayerView;
    public final android.widget.TextView videoPlayerTitle;
    public final android.widget.Button videoPlayerPlayPause;
    public final android.widget.TextView videoPlayerStatus;
    private PlayerViewModel mViewModel;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public VideoPlayerBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; slot 0 holds the view model.
        super(bindingComponent, root, 1);
        // 5 is the size of the bindings array: the root plus the four views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tag was only needed by bind to pick this class, so it is cleared once the
        // views are mapped.
        this.mboundView0.setTag(null);
        this.videoPlayerView = (android.widget.VideoView) bindings[1];
        this.videoPlayerTitle = (android.widget.TextView) bindings[2];
        this.videoPlayerPlayPause = (android.widget.Button) bindings[3];
        this.videoPlayerStatus = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Sets both dirty bits so the first executeBindings fills every text and sets the
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x3 replaces the initial all-ones value, leaving just the two bits that
            // executeBindings tests.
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
        // Only BR.viewModel belongs to this layout. Returning false tells the caller that any
        // other variable was not taken.
        switch (variableId) {
            case BR.viewModel:
                setViewModel((PlayerViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(PlayerViewModel viewModel) {
        // Moves observation in slot 0 to the new model, so the new model's property changes reach
        // onFieldChange and the old model's don't.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Both bits are set: a new model needs its texts and also a listener bound to it.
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
        // Slot 0 is the only observed field. Its changes set just 0x2, so the texts refresh while
        // the listener stays as it is.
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
            // The flags are read and cleared under the lock. A change arriving while the views
            // update then sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayerViewModel viewModel = mViewModel;
        // Any dirty bit refreshes the texts. With a null model the views keep whatever they last
        // showed.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.videoPlayerTitle.setText(viewModel.getTitle());
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.videoPlayerPlayPause.setText(viewModel.getPlayPauseText());
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            this.videoPlayerStatus.setText(viewModel.getStatusText());
        }
        // Example: a property change leaves 0x2, and 0x2 & 0x1 is 0, so the listener is kept.
        // setViewModel leaves 0x3, so the listener is re-pointed at the new model.
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            this.videoPlayerPlayPause.setOnClickListener(viewModel::onPlayPauseClick);
        }
    }

    public static VideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static VideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<VideoPlayerBinding>inflate(inflater, R.layout.video_player, root, attachToRoot, bindingComponent);
    }

    public static VideoPlayerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VideoPlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Picks the binding class by the root's tag: "layout-sw600dp/video_player_0" gives
        // VideoPlayerSw600dpBinding and "layout-sw600dp-land/video_player_0" gives
        // VideoPlayerLandBinding. "layout/video_player_0" gives this class.
        if ("layout-sw600dp/video_player_0".equals(view.getTag())) {
            return new VideoPlayerSw600dpBinding(bindingComponent, view);
        }
        if ("layout-sw600dp-land/video_player_0".equals(view.getTag())) {
            return new VideoPlayerLandBinding(bindingComponent, view);
        }
        // Any other tag, including none, means the view is not from this layout, and a
        // RuntimeException is thrown.
        if (!"layout/video_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoPlayerBinding(bindingComponent, view);
    }
}
