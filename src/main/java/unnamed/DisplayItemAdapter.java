/*
 * Turns a list of DisplayItems into RecyclerView rows, picking a layout from each item's object
 * type and binding it to a new ItemModel per view holder. Items are replaced, appended or cleared
 * through the list methods, each with the matching change notice. The adapter keeps the
 * RecyclerView it is attached to, and in grid mode, for headers or for full-span models it
 * stretches the row to the parent's width.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

import java.util.ArrayList;
import java.util.List;

import mvvm.adapter.RecyclerViewAdapter;

/**
 * Rows of content items: headers (view type 0, full width), shows (1), episodes (2) and live
 * placeholders (3). In grid mode the cells fill their column.
 */
public class DisplayItemAdapter extends RecyclerViewAdapter<DisplayItem, ItemModel> {

    /**
     * These values are the view types getItemViewType returns and inflateViewHolder switches on;
     * they must stay distinct.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_EPISODE = 2;
    public static final int TYPE_LIVE = 3;

    protected final FragmentManager fragmentManager;
    protected final FragmentActivity activity;
    private boolean gridMode;
    private RecyclerView recyclerView;

    public DisplayItemAdapter(FragmentManager fragmentManager, FragmentActivity activity) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public void setStableIds(boolean stableIds) {
        setHasStableIds(stableIds);
    }

    @Override
    public long getItemId(int position) {
        DisplayItem item = items.get(position);
        // The id hashes type, title and position together; for example, a show titled News at
        // position 3 hashes the text show/News/3. The int hash is widened to a long.
        return (String.valueOf(item.getObjectType()) + "/" + item.getTitle() + "/" + position).hashCode();
    }

    public void setItems(List<DisplayItem> newItems) {
        // A null list empties the adapter, and the whole list is redrawn.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<DisplayItem> newItems) {
        appendItems(newItems);
    }

    public void appendItems(List<DisplayItem> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        // With 10 rows already there and 5 new ones, this inserts the range starting at 10 with a
        // count of 5, so only the new rows are bound.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void clear() {
        clearItems();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<DisplayItem> getItems() {
        // Callers get a copy, so changing it does not change the adapter's rows.
        return new ArrayList<>(items);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The view is kept only between attach and detach; at other times getRecyclerView returns
        // null.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemViewType(int position) {
        // Any object type other than header, episode or placeholder, null included, is drawn as a
        // show.
        String type = items.get(position).getObjectType();
        if ("header".equals(type)) {
            return TYPE_HEADER;
        }
        if ("episode".equals(type)) {
            return TYPE_EPISODE;
        }
        if ("placeholder".equals(type)) {
            return TYPE_LIVE;
        }
        return TYPE_SHOW;
    }

    @Override
    public RecyclerViewAdapter.ItemViewHolder<DisplayItem, ItemModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets its own model, and the view type is stored on it so inflateViewHolder
        // can choose the layout. Headers ask for full span, and the parent's current width is
        // passed as the maximum.
        ItemModel model = new ItemModel(activity, fragmentManager);
        model.setViewType(viewType);
        return createViewHolder(parent, model, viewType == TYPE_HEADER, parent.getWidth());
    }

    protected ItemViewHolder createViewHolder(ViewGroup parent, ItemModel item, boolean spanFull, int maxWidth) {
        ItemViewHolder holder = inflateViewHolder(parent, item, spanFull, maxWidth);
        // The row is widened only when layout params are already set; inflating with the parent
        // normally provides them.
        if (gridMode || spanFull || item.isFullSpan()) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(params);
            }
        }
        return holder;
    }

    protected ItemViewHolder inflateViewHolder(ViewGroup parent, ItemModel item, boolean spanFull, int maxWidth) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (item.getViewType()) {
            case TYPE_HEADER: {
                ItemApiHeaderBinding binding = ItemApiHeaderBinding.inflate(inflater, parent, false);
                binding.setItem(item);
                return new ItemViewHolder(binding.getRoot(), binding, item);
            }
            case TYPE_EPISODE: {
                ItemApiItemEpisodeBinding binding = ItemApiItemEpisodeBinding.inflate(inflater, parent, false);
                binding.setItem(item);
                return new ItemViewHolder(binding.getRoot(), binding, item);
            }
            case TYPE_LIVE: {
                ItemApiItemLiveBinding binding = ItemApiItemLiveBinding.inflate(inflater, parent, false);
                binding.setItem(item);
                return new ItemViewHolder(binding.getRoot(), binding, item);
            }
            // TYPE_SHOW and any unknown type fall through to the show layout.
            default: {
                ItemApiItemShowBinding binding = ItemApiItemShowBinding.inflate(inflater, parent, false);
                binding.setItem(item);
                return new ItemViewHolder(binding.getRoot(), binding, item);
            }
        }
    }
}
