/*
 * Adapts the favorite shows for a RecyclerView, keeping its rows in the base class's items list.
 * setItems replaces that list wholesale, and removeItem drops a single row with a removal
 * notification. Each new view holder gets its own ItemModel, whose click handler reports
 * EVENT_SELECTED with the tapped item unless edit mode is on or no listener is set. The horizontal
 * flag picks the horizontal or vertical row layout through the view type; sort order and view mode
 * are only stored.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;

import java.util.ArrayList;
import java.util.List;

import mvvm.adapter.RecyclerViewAdapter;

/**
 * The favorites list's adapter: the favorite shows, led by the "All Videos" header, in a horizontal
 * or vertical list. A tap on a row tells the FavoritesListener which show was picked.
 */
public class PlayerEvents extends RecyclerViewAdapter<DisplayItem, ItemModel> {

    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;
    private FavoritesListener listener;
    private boolean editMode;
    private boolean horizontal;
    private int sortOrder;
    private int viewMode;

    public PlayerEvents(FragmentManager fragmentManager, FragmentActivity activity) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    public void setItems(List<DisplayItem> newItems) {
        // The list is cleared first, so a null argument empties the adapter instead of keeping the
        // old rows.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public List<DisplayItem> getItems() {
        // A copy, so callers cannot change the rows without the adapter sending notifications.
        return new ArrayList<>(items);
    }

    public DisplayItem getItem(int position) {
        return items.get(position);
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored; for example, position 5 in a five-row list does
        // nothing.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public String getShowAbbr(int position) {
        DisplayItem item = items.get(position);
        // Only a ShowItem has an abbreviation; any other display item gives null.
        return item instanceof ShowItem ? ((ShowItem) item).getShowAbbr() : null;
    }

    public void setListener(FavoritesListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        // The view type depends on this flag, so every row is rebound and recreated with the other
        // layout.
        notifyDataSetChanged();
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public int getViewMode() {
        return viewMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one type: 1 when horizontal, 0 when vertical.
        return horizontal ? 1 : 0;
    }

    @Override
    public RecyclerViewAdapter.ItemViewHolder<DisplayItem, ItemModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemModel model = new ItemModel(activity, fragmentManager);
        model.setOnItemClick(new ItemModel.OnItemClick() {
            @Override
            public void onItemClick(ItemModel clicked) {
                // The listener and edit mode are read at tap time, so changing either takes effect
                // on holders that already exist.
                if (listener != null && !editMode) {
                    listener.onEvent(clicked.getItem(), FavoritesListener.EVENT_SELECTED, null);
                }
            }
        });
        // Type 1 gets the horizontal layout; any other type falls through to the vertical one.
        if (viewType == 1) {
            ItemFavoriteShowHorizontalBinding binding = ItemFavoriteShowHorizontalBinding.inflate(inflater, parent, false);
            binding.setModel(model);
            return new ItemViewHolder(binding.getRoot(), binding, model);
        }
        ItemFavoriteShowBinding binding = ItemFavoriteShowBinding.inflate(inflater, parent, false);
        binding.setModel(model);
        return new ItemViewHolder(binding.getRoot(), binding, model);
    }
}
