/*
 * Binds the episode detail layout to an ItemModel held as the model variable: image, title and
 * description come from the model, and the play Button calls its onPlayClick. setModel, or
 * setVariable with BR.model, observes the model as local field 0, sets dirty bits 0x1 and 0x2 and
 * asks for a rebind. A change the model reports itself sets only 0x2. executeBindings reads and
 * clears the mask under the lock, refreshes the image and texts for either bit and the play
 * listener only for 0x1. Here bind also recognises the sw600dp layout tag and returns that
 * variant's binding.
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
 * Binding of item_episode_detail, as inflated from layout/item_episode_detail_0.
 */
public class ItemEpisodeDetailBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The four children are mapped by id to indexes 1 to 4; index 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.episode_detail_image, 1);
        sViewsWithIds.put(R.id.episode_detail_title, 2);
        sViewsWithIds.put(R.id.episode_detail_description, 3);
        sViewsWithIds.put(R.id.episode_detail_play, 4);
    }

    private final android.widget.LinearLayout mboundView0;
    public final com.facebook.drawee.view.SimpleDraweeView episodeDetailImage;
    public final android.widget.TextView episodeDetailTitle;
    public final android.widget.TextView episodeDetailDescription;
    public final android.widget.Button episodeDetailPlay;
    private ItemModel mModel;
    /**
     * 0x1 marks a new model reference or a full invalidate, and 0x2 a field change on the observed
     * model; all bits start set until invalidateAll in the constructor leaves 0x3.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemEpisodeDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observable local field, the model, under id 0.
        super(bindingComponent, root, 1);
        // Five slots: the root plus the image, title, description and play views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // With the plain tag cleared, a later bind on this root fails the tag check.
        this.mboundView0.setTag(null);
        this.episodeDetailImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.episodeDetailTitle = (android.widget.TextView) bindings[2];
        this.episodeDetailDescription = (android.widget.TextView) bindings[3];
        this.episodeDetailPlay = (android.widget.Button) bindings[4];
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
            case BR.model:
                setModel((ItemModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(ItemModel model) {
        // Moves the field-0 observer to the new model, so the previous model's changes stop
        // reaching onFieldChange.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public ItemModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The model's own change sets only 0x2: the image and texts refresh, and the play
                // listener stays as it was.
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
        ItemModel model = mModel;
        // A null model skips every update, so the page keeps the last image and texts shown.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            // Image loading for the drawee view goes through BindingAdapters.setImageUrl with the
            // model's URL.
            BindingAdapters.setImageUrl(this.episodeDetailImage, model.getImageUrl());
        }
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            this.episodeDetailTitle.setText(model.getTitle());
        }
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            this.episodeDetailDescription.setText(model.getDescription());
        }
        // Example: setModel leaves 0x3 and 0x3 & 0x1 = 1, so the play listener is rebound; a field
        // change leaves 0x2, and 0x2 & 0x1 = 0 skips it.
        if ((dirtyFlags & 0x1L) != 0 && model != null) {
            this.episodeDetailPlay.setOnClickListener(model::onPlayClick);
        }
    }

    public static ItemEpisodeDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemEpisodeDetailBinding>inflate(inflater, R.layout.item_episode_detail, root, attachToRoot, bindingComponent);
    }

    public static ItemEpisodeDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEpisodeDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The sw600dp tag is checked first and yields ItemEpisodeDetailSw600dpBinding, returned as
        // this type, so callers get the matching variant from one entry point.
        if ("layout-sw600dp/item_episode_detail_0".equals(view.getTag())) {
            return new ItemEpisodeDetailSw600dpBinding(bindingComponent, view);
        }
        // Only after the sw600dp check does the default-folder tag decide; any other tag, or none,
        // throws.
        if (!"layout/item_episode_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEpisodeDetailBinding(bindingComponent, view);
    }
}
