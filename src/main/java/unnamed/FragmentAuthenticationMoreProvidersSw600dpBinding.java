/*
 * Chosen by the parent's bind when the root carries the sw600dp layout tag, this adds nothing of
 * its own and reuses the parent's constructor, fields and binding logic.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_authentication_more_providers, as inflated from layout-sw600dp/fragment_authentication_more_providers_0.
 */
public class FragmentAuthenticationMoreProvidersSw600dpBinding extends FragmentAuthenticationMoreProvidersBinding {

    public FragmentAuthenticationMoreProvidersSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
