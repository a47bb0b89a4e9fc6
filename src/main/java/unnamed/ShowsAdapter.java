/*
 * Holds the items in the base adapter's list. setItems replaces that list and redraws, and
 * getItems hands out a copy. onCreateViewHolder picks a layout by view type and by whether a
 * ShowSelector was given. Without one, every row uses the plain show layout. With one, header rows
 * use the onboarding header, and show rows use a layout whose tap toggles the pick in the
 * selector. onBindViewHolder then re-applies each row's selected state from the selector.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

import java.util.ArrayList;
import java.util.List;

import mvvm.adapter.RecyclerViewAdapter;

/**
 * A grid of shows. With a ShowSelector it is the picker of the favorites onboarding: a header row,
 * then shows that a tap selects or deselects.
 */
public class ShowsAdapter extends RecyclerViewAdapter<DisplayItem, ItemModel> {

    /**
     * View types from getItemViewType: only an item whose object type is "header" gets
     * TYPE_HEADER.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SHOW = 1;

    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;
    private final ShowSelector selector;

    public ShowsAdapter(FragmentManager fragmentManager, FragmentActivity activity) {
        // Without a selector the adapter is a plain grid with no picking.
        this(fragmentManager, activity, null);
    }

    public ShowsAdapter(FragmentManager fragmentManager, FragmentActivity activity, ShowSelector selector) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.selector = selector;
    }

    public void setItems(List<DisplayItem> newItems) {
        // A null list empties the grid; the whole data set is redrawn either way.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public List<DisplayItem> getItems() {
        // Returns a copy, so callers can't change the adapter's list by editing it.
        return new ArrayList<>(items);
    }

    @Override
    public int getItemViewType(int position) {
        return "header".equals(items.get(position).getObjectType()) ? TYPE_HEADER : TYPE_SHOW;
    }

    @Override
    public RecyclerViewAdapter.ItemViewHolder<DisplayItem, ItemModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ItemModel model = new ItemModel(activity, fragmentManager);
        model.setViewType(viewType);
        // Without a selector, header rows also get the show layout.
        if (selector == null) {
            ItemShowBinding binding = ItemShowBinding.inflate(inflater, parent, false);
            binding.setModel(model);
            return new ItemViewHolder(binding.getRoot(), binding, model);
        }
        if (viewType == TYPE_HEADER) {
            // The header binding gets no model and no click handler, so taps on it do nothing.
            ItemOnboardingHeaderBinding binding = ItemOnboardingHeaderBinding.inflate(inflater, parent, false);
            return new ItemViewHolder(binding.getRoot(), binding, model);
        }
        model.setOnItemClick(new ItemModel.OnItemClick() {
            @Override
            public void onItemClick(ItemModel clicked) {
                // The selector holds the truth: an unpicked show becomes picked and a picked one
                // unpicked. The model is updated too so the cell shows the new state at once.
                boolean select = !selector.isSelected(clicked.getItem());
                selector.setSelected(clicked.getItem(), select);
                clicked.setSelected(select);
            }
        });
        ItemOnboardingShowBinding binding = ItemOnboardingShowBinding.inflate(inflater, parent, false);
        binding.setModel(model);
        return new ItemViewHolder(binding.getRoot(), binding, model);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ItemViewHolder<DisplayItem, ItemModel> holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Holders are reused for other positions, so the state is read from the selector on every
        // bind instead of staying in the model.
        if (selector != null) {
            holder.setSelected(selector.isSelected(items.get(position)));
        }
    }
}
