package unnamed;

import mvvm.viewModel.ItemViewModel;

/**
 * A row view model that holds lists of its own (a list and a grid), which are let go while the row
 * is off screen.
 */
public abstract class BindableViewModel<T> extends ItemViewModel<T> {

    public abstract DisplayItemAdapter getListAdapter();

    public abstract DisplayItemAdapter getGridAdapter();

    /**
     * The row left the screen.
     */
    public void detach() {
    }
}
