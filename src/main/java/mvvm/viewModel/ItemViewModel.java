package mvvm.viewModel;

import android.databinding.BaseObservable;

/**
 * View model of one row of a RecyclerViewAdapter: the item bound to it, its position and whether it
 * is selected.
 */
public abstract class ItemViewModel<ITEM_T> extends BaseObservable {

    protected ITEM_T item;
    protected int position;
    protected boolean selected;

    public void setItem(ITEM_T item) {
        this.item = item;
        notifyChange();
    }

    public ITEM_T getItem() {
        return item;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyChange();
    }

    public boolean isSelected() {
        return selected;
    }
}
