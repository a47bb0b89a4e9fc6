/*
 * Base RecyclerView adapter for the video items of a tabbed view. Assigning itemsList redraws the
 * whole list. Each bound row either becomes non-clickable or gets a click handler that goes
 * through AuthGate before calling the listener.
 */
package com.veltavo.tve.ui.components.views.tabbed.content

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.AuthGate
import com.veltavo.tve.ui.components.views.ImageViewLoader
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightEpisodeView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

abstract class TabbedItemsAdapter<VH : TabbedItemsAdapter.ItemViewHolder> constructor(
    internal val lifecycleOwner: LifecycleOwner?,
    var clickListener: OnItemClickListener<ListVideoModel>? = null,
) : RecyclerView.Adapter<VH>() {

    /**
     * Every assignment calls notifyDataSetChanged through ItemsListProperty, even when the new
     * list equals the old one.
     */
    var itemsList: List<ListVideoModel> by ItemsListProperty(emptyList(), this)

    override fun getItemCount() = itemsList.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = itemsList[position]
        holder.bind(item)
        // A HighlightEpisodeView row for which ImageViewLoader.isUnavailable returns false is made
        // non-clickable; every other row gets the AuthGate click path.
        if (holder.itemView is HighlightEpisodeView &&
            !ImageViewLoader.isUnavailable(
                holder.itemView as HighlightEpisodeView,
                item
            )
        ) {
            holder.itemView.isClickable = false
        } else {
            holder.itemView.setOnClickListener {
                // position is captured when the row is bound, so the listener receives the index
                // this row had at its last bind.
                AuthGate.checkAccess(it.context, item, lifecycleOwner) { clickListener?.onItemClick(item, position) }
            }
        }
    }

    abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: ListVideoModel)
    }

    private class ItemsListProperty(
        initialValue: List<ListVideoModel>,
        private val recyclerViewAdapter: TabbedItemsAdapter<*>,
    ) : ObservableProperty<List<ListVideoModel>>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<ListVideoModel>,
            newValue: List<ListVideoModel>,
        ) {
            recyclerViewAdapter.notifyDataSetChanged()
        }
    }
}
