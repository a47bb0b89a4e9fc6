/*
 * Binds the fragment_show_detail_page layout: a title TextView, a description TextView, a favorite
 * Button and an episodes RecyclerView, each mapped once in the constructor and exposed as a public
 * field. Four variables feed it. The first is an EpisodesGridViewModel observed through slot 0;
 * the other three are plain Strings. Each setter stores its value, ORs its own bits into the
 * shared dirty mask and requests a rebind. executeBindings takes and clears that mask under the
 * lock and updates only the views whose bit is set. bind chooses between this class and the
 * Sw600dp binding by the root's layout tag.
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
 * Binding of fragment_show_detail_page, as inflated from layout/fragment_show_detail_page_0.
 */
public class FragmentShowDetailPageBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // View ids map to slots 1 to 4; the constructor casts those same indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_detail_title, 1);
        sViewsWithIds.put(R.id.show_detail_description, 2);
        sViewsWithIds.put(R.id.show_detail_favorite, 3);
        sViewsWithIds.put(R.id.show_detail_episodes, 4);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView showDetailTitle;
    public final android.widget.TextView showDetailDescription;
    public final android.widget.Button showDetailFavorite;
    public final android.support.v7.widget.RecyclerView showDetailEpisodes;
    private com.dallenor.watch.viewModel.EpisodesGridViewModel mEpisodesGridViewModel;
    private String mTitle;
    private String mDescription;
    private String mFavoriteIconText;
    /**
     * Bit layout: 0x1 and 0x2 belong to the episodes model, 0xc to title, 0x30 to description and
     * 0xc0 to favoriteIconText. invalidateAll's 0xff covers all eight bits.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentShowDetailPageBinding(DataBindingComponent bindingComponent, View root) {
        // Four local observable slots are reserved, but this class registers only slot 0, the
        // episodes model.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.showDetailTitle = (android.widget.TextView) bindings[1];
        this.showDetailDescription = (android.widget.TextView) bindings[2];
        this.showDetailFavorite = (android.widget.Button) bindings[3];
        this.showDetailEpisodes = (android.support.v7.widget.RecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks every bit, so the next pass reapplies each view whose value is non-null.
            mDirtyFlags = 0xffL;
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
            // Unknown ids return false. A value of the wrong type for a known id throws
            // ClassCastException at the cast.
            case BR.episodesGridViewModel:
                setEpisodesGridViewModel((com.dallenor.watch.viewModel.EpisodesGridViewModel) variable);
                return true;
            case BR.title:
                setTitle((String) variable);
                return true;
            case BR.description:
                setDescription((String) variable);
                return true;
            case BR.favoriteIconText:
                setFavoriteIconText((String) variable);
                return true;
        }
        return false;
    }

    public void setEpisodesGridViewModel(com.dallenor.watch.viewModel.EpisodesGridViewModel episodesGridViewModel) {
        // Slot 0 registration routes this model's change callbacks to onFieldChange with
        // localFieldId 0.
        updateRegistration(0, episodesGridViewModel);
        this.mEpisodesGridViewModel = episodesGridViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.episodesGridViewModel);
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.EpisodesGridViewModel getEpisodesGridViewModel() {
        return mEpisodesGridViewModel;
    }

    public void setTitle(String title) {
        // The Strings are not observed, so a new title reaches the view only through this setter
        // or setVariable.
        this.mTitle = title;
        synchronized (this) {
            // Sets 0x4 and 0x8; executeBindings tests 0x4 for the title.
            mDirtyFlags |= 0xcL;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDescription(String description) {
        this.mDescription = description;
        synchronized (this) {
            // With only this setter called, the mask is 0x30. Then 0x30 & 0x10 = 0x10, so the
            // description is set, while 0x30 & 0x4 and 0x30 & 0x40 are both 0, so the title and
            // favorite are left alone.
            mDirtyFlags |= 0x30L;
        }
        notifyPropertyChanged(BR.description);
        super.requestRebind();
    }

    public String getDescription() {
        return mDescription;
    }

    public void setFavoriteIconText(String favoriteIconText) {
        this.mFavoriteIconText = favoriteIconText;
        synchronized (this) {
            mDirtyFlags |= 0xc0L;
        }
        notifyPropertyChanged(BR.favoriteIconText);
        super.requestRebind();
    }

    public String getFavoriteIconText() {
        return mFavoriteIconText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    // Marks 0x2 and tells the library the change was handled.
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
        com.dallenor.watch.viewModel.EpisodesGridViewModel episodesGridViewModel = mEpisodesGridViewModel;
        String title = mTitle;
        String description = mDescription;
        String favoriteIconText = mFavoriteIconText;
        // A null title skips setText, so the view keeps its previous text instead of being
        // cleared. The description and favorite checks below behave the same way.
        if ((dirtyFlags & 0x4L) != 0 && title != null) {
            this.showDetailTitle.setText(title);
        }
        if ((dirtyFlags & 0x10L) != 0 && description != null) {
            this.showDetailDescription.setText(description);
        }
        if ((dirtyFlags & 0x40L) != 0 && favoriteIconText != null) {
            this.showDetailFavorite.setText(favoriteIconText);
        }
        // The grid is rebound only on bit 0x1, which setEpisodesGridViewModel and invalidateAll
        // set.
        if ((dirtyFlags & 0x1L) != 0 && episodesGridViewModel != null) {
            mvvm.viewModel.ViewModelBindings.setGridRecyclerViewModel(this.showDetailEpisodes, episodesGridViewModel);
        }
    }

    public static FragmentShowDetailPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentShowDetailPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentShowDetailPageBinding>inflate(inflater, R.layout.fragment_show_detail_page, root, attachToRoot, bindingComponent);
    }

    public static FragmentShowDetailPageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentShowDetailPageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The sw600dp marker is checked first and yields the Sw600dp binding, returned as this
        // type. Any tag other than the two markers, including null, throws.
        if ("layout-sw600dp/fragment_show_detail_page_0".equals(view.getTag())) {
            return new FragmentShowDetailPageSw600dpBinding(bindingComponent, view);
        }
        if (!"layout/fragment_show_detail_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentShowDetailPageBinding(bindingComponent, view);
    }
}
