/*
 * The binding ActivityMainKindleBinding.bind returns for a root tagged as the sw600dp layout; it
 * adds nothing and behaves exactly as its parent.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_main_kindle, as inflated from layout-sw600dp/activity_main_kindle_0.
 */
public class ActivityMainKindleSw600dpBinding extends ActivityMainKindleBinding {

    public ActivityMainKindleSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
