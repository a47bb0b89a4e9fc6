/*
 * Binding for the sw600dp variant of the show detail page layout; it adds no behaviour and passes
 * the component and root view to its parent binding.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_show_detail_page, as inflated from layout-sw600dp/fragment_show_detail_page_0.
 */
public class FragmentShowDetailPageSw600dpBinding extends FragmentShowDetailPageBinding {

    public FragmentShowDetailPageSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
