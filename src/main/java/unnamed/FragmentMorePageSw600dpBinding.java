/*
 * Binds the sw600dp variant of fragment_more_page with exactly the views and behaviour of
 * FragmentMorePageBinding.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_more_page, as inflated from layout-sw600dp/fragment_more_page_0.
 */
public class FragmentMorePageSw600dpBinding extends FragmentMorePageBinding {

    public FragmentMorePageSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
