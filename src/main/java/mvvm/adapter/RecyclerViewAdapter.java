/*
 * Abstract RecyclerView adapter that keeps its rows in a public items list and shows each one
 * through an item view model held by a data-binding ViewHolder. On bind, the holder passes the
 * item and then the position to its view model and flushes pending bindings. On attach and detach,
 * view models that are BindableViewModel instances are refreshed or detached, and any nested list
 * or grid RecyclerView they expose loses its adapter. Subclasses must supply holder creation.
 */
package mvvm.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import mvvm.viewModel.ItemViewModel;

import unnamed.BindableViewModel;

public abstract class RecyclerViewAdapter<ITEM_T, VIEW_MODEL_T extends ItemViewModel<ITEM_T>>
        extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder<ITEM_T, VIEW_MODEL_T>> {

    /**
     * getItemCount reads this list's size, so callers that change it must also call a RecyclerView
     * notify method for the change to show.
     */
    public final ArrayList<ITEM_T> items = new ArrayList<>();

    @Override
    public final void onBindViewHolder(ItemViewHolder<ITEM_T, VIEW_MODEL_T> holder, int position) {
        // setItem runs pending bindings at once, so the position set next reaches the view model
        // after that binding pass.
        holder.setItem(items.get(position));
        holder.setPosition(position );
    }

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder<ITEM_T, VIEW_MODEL_T> holder) {
        super.onViewDetachedFromWindow(holder);
        // Only BindableViewModel instances take part in detach handling; other view models are
        // left as they are.
        if (holder.viewModel instanceof BindableViewModel) {
            ((BindableViewModel) holder.viewModel).detach();
            BindableViewModel parentModel = (BindableViewModel) holder.viewModel;
            // Each nested adapter and its RecyclerView are null-checked, so a row without a list
            // or grid is skipped.
            if(parentModel.getListAdapter() != null && parentModel.getListAdapter().getRecyclerView() != null){
                parentModel.getListAdapter().getRecyclerView().setAdapter(null);
            }
            if(parentModel.getGridAdapter() != null && parentModel.getGridAdapter().getRecyclerView() != null){
                parentModel.getGridAdapter().getRecyclerView().setAdapter(null);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(ItemViewHolder<ITEM_T, VIEW_MODEL_T> holder) {
        super.onViewAttachedToWindow(holder);
        // On reattach, the view model notifies its listeners of a change.
        if (holder.viewModel instanceof BindableViewModel) {
            ((BindableViewModel)holder.viewModel).notifyChange();
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public static class ItemViewHolder<T, VT extends ItemViewModel<T>> extends RecyclerView.ViewHolder {
        /**
         * Used only in setItem, to flush pending bindings.
         */
        private final ViewDataBinding binding;
        public final VT viewModel;

        public ItemViewHolder(View itemView, ViewDataBinding binding, VT viewModel) {
            super(itemView);
            this.binding = binding;
            this.viewModel = viewModel;
        }

        void setItem(T item) {
            viewModel.setItem(item);
            // Apply pending bindings immediately
            binding.executePendingBindings();
        }

        public VT getViewModel(){
            return this.viewModel;
        }

        void setPosition(int position) {
            viewModel.setPosition(position);
        }

        public void setSelected(boolean selected){
            viewModel.setSelected(selected);
        }
    }
}
