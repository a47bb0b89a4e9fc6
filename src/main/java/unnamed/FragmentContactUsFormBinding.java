/*
 * Binds a contact form both ways: six EditText fields and two buttons inside a ScrollView, driven
 * by one observable ContactUsFormViewModel. Edits flow out through TextWatchers that copy each
 * field's text into the matching view-model setter, and changes flow in through executeBindings,
 * which writes the view-model getters back into the fields with BindingAdapters.setTextIfChanged.
 * setViewModel registers the model as observed field 0, so its change notifications reach
 * onFieldChange and mark the text bits dirty. The send and cancel buttons get view-model method
 * references only when a new model is set.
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
 * Binding of fragment_contact_us_form, as inflated from layout/fragment_contact_us_form_0.
 */
public class FragmentContactUsFormBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contact_first_name, 1);
        sViewsWithIds.put(R.id.contact_last_name, 2);
        sViewsWithIds.put(R.id.contact_email_address, 3);
        sViewsWithIds.put(R.id.contact_provider, 4);
        sViewsWithIds.put(R.id.contact_subject, 5);
        sViewsWithIds.put(R.id.contact_message_body, 6);
        sViewsWithIds.put(R.id.contact_send, 7);
        // Slots 1 to 8 match the casts in the constructor, and slot 0 is the root, which gives the
        // array size of 9.
        sViewsWithIds.put(R.id.contact_cancel, 8);
    }

    private final android.widget.ScrollView mboundView0;
    public final android.widget.EditText contactFirstName;
    public final android.widget.EditText contactLastName;
    public final android.widget.EditText contactEmailAddress;
    public final android.widget.EditText contactProvider;
    public final android.widget.EditText contactSubject;
    public final android.widget.EditText contactMessageBody;
    public final android.widget.Button contactSend;
    public final android.widget.Button contactCancel;
    private com.dallenor.watch.viewModel.ContactUsFormViewModel mViewModel;
    /**
     * Bit 0x1 means the view-model reference changed, and bit 0x2 means the observed view model
     * raised a change.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentContactUsFormBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class to track one observable: the view model, at local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.contactFirstName = (android.widget.EditText) bindings[1];
        this.contactLastName = (android.widget.EditText) bindings[2];
        this.contactEmailAddress = (android.widget.EditText) bindings[3];
        this.contactProvider = (android.widget.EditText) bindings[4];
        this.contactSubject = (android.widget.EditText) bindings[5];
        this.contactMessageBody = (android.widget.EditText) bindings[6];
        this.contactSend = (android.widget.Button) bindings[7];
        this.contactCancel = (android.widget.Button) bindings[8];
        // Each watcher sends the full text to the view model after every edit. While no view model
        // is set, edits are dropped and are not replayed when a model arrives later.
        this.contactFirstName.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.setFirstName(s.toString());
                }
            }
        });
        this.contactLastName.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.setLastName(s.toString());
                }
            }
        });
        this.contactEmailAddress.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.setEmailAddress(s.toString());
                }
            }
        });
        this.contactProvider.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.setProvider(s.toString());
                }
            }
        });
        this.contactSubject.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.setSubject(s.toString());
                }
            }
        });
        this.contactMessageBody.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(android.text.Editable s) {
                if (mViewModel != null) {
                    mViewModel.setMessageBody(s.toString());
                }
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both bits are set, so the first pass fills the fields and also wires the two
            // buttons.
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
            // Any other id returns false, telling the caller that this layout has no such
            // variable.
            case BR.viewModel:
                setViewModel((com.dallenor.watch.viewModel.ContactUsFormViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.dallenor.watch.viewModel.ContactUsFormViewModel viewModel) {
        // Registering before storing switches observation: the old model stops and the new one
        // starts delivering its changes as local field 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x3 is used because a new model needs its texts copied and its click handlers bound.
            mDirtyFlags |= 0x3L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public com.dallenor.watch.viewModel.ContactUsFormViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Any property change on the view model, whatever fieldId it names, sets only 0x2, so
            // the texts are refreshed while the buttons keep their listeners.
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
        com.dallenor.watch.viewModel.ContactUsFormViewModel viewModel = mViewModel;
        // 0x3 matches either a new model or a model change. When the model is null nothing is
        // written, and the fields keep their current text.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // For example, typing in the first-name field calls setFirstName. If the model then
            // raises a change, onFieldChange sets 0x2 and this pass hands getFirstName back to
            // setTextIfChanged for the same field.
            BindingAdapters.setTextIfChanged(this.contactFirstName, viewModel.getFirstName());
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            BindingAdapters.setTextIfChanged(this.contactLastName, viewModel.getLastName());
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            BindingAdapters.setTextIfChanged(this.contactEmailAddress, viewModel.getEmailAddress());
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            BindingAdapters.setTextIfChanged(this.contactProvider, viewModel.getProvider());
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            BindingAdapters.setTextIfChanged(this.contactSubject, viewModel.getSubject());
        }
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            BindingAdapters.setTextIfChanged(this.contactMessageBody, viewModel.getMessageBody());
        }
        // Only bit 0x1 rebinds the buttons, because the method references capture the model
        // instance and stay valid until it is replaced. Setting a null model leaves the old
        // listeners in place.
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            this.contactSend.setOnClickListener(viewModel::onSendClicked);
        }
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            this.contactCancel.setOnClickListener(viewModel::onCancelClicked);
        }
    }

    public static FragmentContactUsFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentContactUsFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentContactUsFormBinding>inflate(inflater, R.layout.fragment_contact_us_form, root, attachToRoot, bindingComponent);
    }

    public static FragmentContactUsFormBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentContactUsFormBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the default layout tag is accepted, and a null or sw600dp tag throws.
        if (!"layout/fragment_contact_us_form_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentContactUsFormBinding(bindingComponent, view);
    }
}
