/*
 * Base RecyclerView adapter for the channel labels of a tabbed view; it also keeps the selection
 * state and sends analytics. Assigning itemsList runs a DiffUtil pass that matches channels by id
 * and compares them by equality, so only changed rows are redrawn. A click calls the listener,
 * then rewrites the list so that only the clicked label is selected, then logs an interaction.
 * elementType must be set before any click, because tracking reads it.
 */
package com.veltavo.tve.ui.components.views.tabbed.content

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.tve.presentation.utils.AnalyticsEventTracker
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavigationTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.views.OnItemClickListener
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

abstract class TabbedLabelsAdapter<VH : TabbedLabelsAdapter.LabelViewHolder>(
    var itemClickListener: OnItemClickListener<Channel>? = null
) : RecyclerView.Adapter<VH>() {

    /**
     * Subclasses override this to tag tracked clicks with a rail type; the base class sends null.
     */
    internal open val railType: InteractionBasePayload.RailType?
        get() = null
    /**
     * Set by TabbedContentComponentView.bind; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var elementType: ControlType

    var itemsList: List<Channel> by LabelsListProperty(emptyList(), this)

    override fun getItemCount() = itemsList.size

    internal class LabelsListProperty(
        initialValue: List<Channel>,
        private val recyclerViewAdapter: TabbedLabelsAdapter<*>,
    ) : ObservableProperty<List<Channel>>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<Channel>,
            newValue: List<Channel>,
        ) {
            // Runs on the calling thread. For example, moving the selection from index 0 to index
            // 2 keeps every id but changes two channels, so only those two rows get change
            // updates.
            DiffUtil.calculateDiff(LabelsDiffCallback(oldValue, newValue))
                .dispatchUpdatesTo(recyclerViewAdapter)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(itemsList[position])
        holder.itemView.setOnClickListener {
            // position is the index captured when this row was bound.
            itemClickListener?.onItemClick(itemsList[position], position)
            updateSelection(position)
            trackItemClick(itemsList, position)
        }
    }

    /**
     * Marks only the item at [position] as selected.
     */
    fun updateSelection(position: Int) {
        // Copies every channel and sets selected to true only at position; a position out of range
        // leaves every label unselected.
        val newList = itemsList.mapIndexed { index, item ->
            item.copy(selected = index == position)
        }
        itemsList = newList
    }

    /**
     * Call this method if programmatically set selection.
     */
    internal fun setSelectedPosition(position: Int) {
        // Same rewrite as updateSelection, for a selection not made by a click; it runs the diff
        // but calls neither the listener nor tracking.
        val newList = itemsList.mapIndexed { index, item ->
            item.copy(selected = index == position)
        }
        itemsList = newList
    }

    fun trackItemClick(labelsList: List<Channel>, position: Int) {
        // Logs the click with the element type's value, the tapped index, the tabbed-content route
        // and the current screen path.
        InteractionTracker().trackInteractionClick(
            element = elementType.value,
            locationPosition = position,
            locationContainer = ScreenRoute.TABBEDCONTENT.value,
            screenName = NavigationTracker.getCurrentPath(),
            contentId = labelsList[position].id,
            railType = railType,
            contentType = labelsList[position].id
        )
        // Channel pickers also send an item-selected analytics event that carries the channel id.
        if (elementType === ControlType.CHANNELPICKER) {
            AnalyticsEventTracker().trackItemSelected(labelsList[position].id)
        }
    }

    internal class LabelsDiffCallback(
        private val oldList: List<Channel>,
        private val newList: List<Channel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    abstract class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(channel: Channel)
    }
}
