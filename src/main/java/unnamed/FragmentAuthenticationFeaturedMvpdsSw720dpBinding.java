/*
 * Binds the sw720dp copy of the featured providers layout with the same views, variable and
 * binding steps as its parent class.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_authentication_featured_mvpds, as inflated from layout-sw720dp/fragment_authentication_featured_mvpds_0.
 */
public class FragmentAuthenticationFeaturedMvpdsSw720dpBinding extends FragmentAuthenticationFeaturedMvpdsBinding {

    public FragmentAuthenticationFeaturedMvpdsSw720dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
