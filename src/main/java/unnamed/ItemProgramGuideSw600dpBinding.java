/*
 * Binding for the sw600dp variant of item_program_guide that adds nothing to its parent.
 * ItemProgramGuideBinding.bind returns it when the root's tag names that variant.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of item_program_guide, as inflated from layout-sw600dp/item_program_guide_0.
 */
public class ItemProgramGuideSw600dpBinding extends ItemProgramGuideBinding {

    public ItemProgramGuideSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
