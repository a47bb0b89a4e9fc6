/*
 * Binds the sw600dp variant of fragment_favorites_page and reuses every view, slot and binding
 * step of FragmentFavoritesPageBinding unchanged.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_favorites_page, as inflated from layout-sw600dp/fragment_favorites_page_0.
 */
public class FragmentFavoritesPageSw600dpBinding extends FragmentFavoritesPageBinding {

    public FragmentFavoritesPageSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
