/*
 * Binds the authentication top bar, a LinearLayout root that holds a title TextView and a close
 * Button, to two plain variables: a title string and a click listener. Each setter stores its
 * value, marks dirty bits and requests a rebind, and executeBindings later copies the stored
 * values to the views whose bits are set. The dirty mask is shared state guarded by synchronizing
 * on the binding, so setters and the rebind pass always see a consistent mask.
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
 * Binding of fragment_authentication_top_bar, as inflated from layout/fragment_authentication_top_bar_0.
 */
public class FragmentAuthenticationTopBarBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots in the bindings array: the title goes to 1 and close to 2, while
        // slot 0 holds the root.
        sViewsWithIds.put(R.id.authentication_title, 1);
        sViewsWithIds.put(R.id.authentication_close, 2);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView authenticationTitle;
    public final android.widget.Button authenticationClose;
    private String mTitle;
    private android.view.View.OnClickListener mCloseButtonOnClick;
    /**
     * Bit 0x1 marks the title and 0x4 marks the click listener. The setters also raise 0x2 and
     * 0x8, which executeBindings never tests.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentAuthenticationTopBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.authenticationTitle = (android.widget.TextView) bindings[1];
        this.authenticationClose = (android.widget.Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0xf sets all four bits, so the first executeBindings pushes both the title and the
            // listener, even while they are still null.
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
            // Returns true only for the two known variable ids, and the cast throws
            // ClassCastException if the value has the wrong type.
            case BR.title:
                setTitle((String) variable);
                return true;
            case BR.closeButtonOnClick:
                setCloseButtonOnClick((android.view.View.OnClickListener) variable);
                return true;
        }
        return false;
    }

    public void setTitle(String title) {
        this.mTitle = title;
        synchronized (this) {
            // 0x3 includes bit 0x1, the one executeBindings tests before it sets the title text.
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCloseButtonOnClick(android.view.View.OnClickListener closeButtonOnClick) {
        this.mCloseButtonOnClick = closeButtonOnClick;
        synchronized (this) {
            // 0xc is 0x8 | 0x4, and only 0x4 is tested, which is enough to reapply the listener.
            mDirtyFlags |= 0xcL;
        }
        notifyPropertyChanged(BR.closeButtonOnClick);
        super.requestRebind();
    }

    public android.view.View.OnClickListener getCloseButtonOnClick() {
        return mCloseButtonOnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Because the mask is read and cleared under the lock, a setter that runs after this
            // point marks fresh bits for the next pass instead of losing them.
            mDirtyFlags = 0;
        }
        // The values are read after the mask was taken, so a value set between the two already
        // shows in this pass and only triggers one more, redundant pass.
        String title = mTitle;
        android.view.View.OnClickListener closeButtonOnClick = mCloseButtonOnClick;
        if ((dirtyFlags & 0x1L) != 0) {
            this.authenticationTitle.setText(title);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.authenticationClose.setOnClickListener(closeButtonOnClick);
        }
    }

    public static FragmentAuthenticationTopBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAuthenticationTopBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentAuthenticationTopBarBinding>inflate(inflater, R.layout.fragment_authentication_top_bar, root, attachToRoot, bindingComponent);
    }

    public static FragmentAuthenticationTopBarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAuthenticationTopBarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the default layout tag is accepted, since this layout has no sw600dp branch.
        if (!"layout/fragment_authentication_top_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAuthenticationTopBarBinding(bindingComponent, view);
    }
}
