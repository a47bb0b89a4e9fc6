/*
 * Lays out a channel schedule list whose first card changes with the live state of the first item.
 * The layout resource id chosen per position doubles as the view type, and onCreateViewHolder
 * inflates it directly. Each holder passes its model on to the inflated schedule view.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detailschedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedItemsAdapter
import com.welrevel.watcher.R

class ScheduleCardAdapter(
  viewModelStoreOwner: LifecycleOwner?
) : TabbedItemsAdapter<ScheduleCardAdapter.ScheduleCardViewHolder>(
  viewModelStoreOwner
) {

  /**
   * If the first item is live, position 0 gets the large card, position 1 the mini card with
   * header and the rest plain minis. Otherwise position 0 gets the mini with header and every
   * later position gets a plain mini.
   */
  override fun getItemViewType(position: Int): Int {
    val isLive = itemsList.firstOrNull()?.isLive == true
    return when {
      position == 0 && isLive -> {
        R.layout.component_card_detail_schedule_large
      }
      position == 0 -> {
        R.layout.component_card_detail_schedule_mini_with_header
      }
      position == 1 && isLive -> {
        R.layout.component_card_detail_schedule_mini_with_header
      }
      else -> {
        R.layout.component_card_detail_schedule_mini
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ScheduleCardViewHolder {
    // viewType is the layout id returned by getItemViewType, so it can be inflated as is.
    val view =
      LayoutInflater.from(parent.context).inflate(viewType, parent, false)
    return ScheduleCardViewHolder(view)
  }

  class ScheduleCardViewHolder(val view: View) :
    TabbedItemsAdapter.ItemViewHolder(view) {
    /**
     * Binding does nothing if the inflated root is not a ScheduleBaseView.
     */
    override fun bind(model: ListVideoModel) {
      (view as? ScheduleBaseView)?.bind(model)
    }
  }
}
