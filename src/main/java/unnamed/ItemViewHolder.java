package unnamed;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;

import mvvm.adapter.RecyclerViewAdapter;

/**
 * A row of content: its view, its binding and its ItemModel.
 */
public class ItemViewHolder extends RecyclerViewAdapter.ItemViewHolder<DisplayItem, ItemModel> {
    public ItemViewHolder(View itemView, ViewDataBinding binding, ItemModel viewModel) {
        super(itemView, binding, viewModel);
    }
}
