/*
 * Binds the sw600dp show masthead layout with the superclass's code unchanged, since it adds only
 * a delegating constructor.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of masthead_item_show, as inflated from layout-sw600dp/masthead_item_show_0.
 */
public class MastheadItemShowSw600dpBinding extends MastheadItemShowBinding {

    public MastheadItemShowSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
