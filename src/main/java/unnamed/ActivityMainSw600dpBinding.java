package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_main, as inflated from layout-sw600dp/activity_main_0.
 */
public class ActivityMainSw600dpBinding extends ActivityMainBinding {

    public ActivityMainSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
