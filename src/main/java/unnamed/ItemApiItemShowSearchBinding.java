/*
 * Binds the search result row layout for shows to an ItemModel: title and subtitle text, a drawee
 * image from the model's URL, lock icon visibility, and the model's onClick on the root
 * LinearLayout. setItem, or setVariable with BR.item, observes the model as local field 0, sets
 * dirty bits 0x1 and 0x2 and requests a rebind. A change the observed model reports reaches
 * onFieldChange and adds only 0x2. executeBindings snapshots and zeroes the mask under the lock,
 * then updates content views for either bit and the click listener just for 0x1.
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
 * Binding of item_api_item_show_search, as inflated from layout/item_api_item_show_search_0.
 */
public class ItemApiItemShowSearchBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each child id is tied to its index in the array mapBindings returns; index 0 holds the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_title, 1);
        sViewsWithIds.put(R.id.item_subtitle, 2);
        sViewsWithIds.put(R.id.item_image, 3);
        sViewsWithIds.put(R.id.item_lock, 4);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView itemTitle;
    public final android.widget.TextView itemSubtitle;
    public final com.facebook.drawee.view.SimpleDraweeView itemImage;
    public final android.widget.ImageView itemLock;
    private ItemModel mItem;
    /**
     * Bit 0x1 means the item reference changed or all was invalidated; bit 0x2 means a field of
     * the observed item changed. Every bit stays set only until the constructor's invalidateAll
     * sets 0x3.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemApiItemShowSearchBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable local field, the item, registered under id 0.
        super(bindingComponent, root, 1);
        // Size 5 holds the root and the four views listed in the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once the plain tag is cleared, passing this root to bind again would fail the tag check.
        this.mboundView0.setTag(null);
        this.itemTitle = (android.widget.TextView) bindings[1];
        this.itemSubtitle = (android.widget.TextView) bindings[2];
        this.itemImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
        this.itemLock = (android.widget.ImageView) bindings[4];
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
            case BR.item:
                setItem((ItemModel) variable);
                return true;
        }
        return false;
    }

    public void setItem(ItemModel item) {
        // Hands the field-0 observer to the new item, so the previous item's notifications no
        // longer mark this binding dirty.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public ItemModel getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only the item is observed, under id 0, so any of its changes sets just 0x2;
                // returning true requests that a rebind follow.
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
        ItemModel item = mItem;
        // If the item is null, every update below is skipped and the row keeps its last content.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            this.itemTitle.setText(item.getTitle());
        }
        // The listener is tied to the item reference, so it is replaced only when bit 0x1 is set:
        // 0x2 & 0x1 = 0 leaves it alone, while 0x3 & 0x1 = 1 rebinds it.
        if ((dirtyFlags & 0x1L) != 0 && item != null) {
            this.mboundView0.setOnClickListener(item::onClick);
        }
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            this.itemSubtitle.setText(item.getSubtitle());
        }
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            // The image URL is passed to BindingAdapters.setImageUrl, which loads it into the
            // drawee view.
            BindingAdapters.setImageUrl(this.itemImage, item.getImageUrl());
        }
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            // The lock icon's visibility is whatever constant the model returns, applied directly.
            this.itemLock.setVisibility(item.getLockedVisibility());
        }
    }

    public static ItemApiItemShowSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemApiItemShowSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemApiItemShowSearchBinding>inflate(inflater, R.layout.item_api_item_show_search, root, attachToRoot, bindingComponent);
    }

    public static ItemApiItemShowSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemApiItemShowSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's default-folder name, including no tag, makes bind throw
        // and report the tag found.
        if (!"layout/item_api_item_show_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemApiItemShowSearchBinding(bindingComponent, view);
    }
}
