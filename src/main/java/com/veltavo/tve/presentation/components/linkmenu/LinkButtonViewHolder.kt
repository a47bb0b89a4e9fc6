package com.veltavo.tve.presentation.components.linkmenu

import androidx.recyclerview.widget.RecyclerView
import com.veltavo.tve.domain.model.LinkItem

/**
 * Holds the widget type so bind can reach its bindModel.
 */
class LinkButtonViewHolder(view: LinkButtonWidget) :
    RecyclerView.ViewHolder(view) {

    val linkButtonWidget: LinkButtonWidget = view

    fun bind(item: LinkItem) {
        linkButtonWidget.bindModel(item)
    }
}
