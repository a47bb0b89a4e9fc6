/*
 * Binds the sw720dp copy of the thumbnail layout and behaves exactly like its parent, since the
 * constructor only passes through to it.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_authentication_featured_mvpds_thumbnail, as inflated from layout-sw720dp/fragment_authentication_featured_mvpds_thumbnail_0.
 */
public class FragmentAuthenticationFeaturedMvpdsThumbnailSw720dpBinding extends FragmentAuthenticationFeaturedMvpdsThumbnailBinding {

    public FragmentAuthenticationFeaturedMvpdsThumbnailSw720dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
