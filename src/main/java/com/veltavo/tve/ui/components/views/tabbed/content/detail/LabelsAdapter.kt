/*
 * Supplies the label row. Each label is shown in a card inflated from
 * ComponentCardSeasonsFilterBinding, and the card's text view takes its selected state, visible
 * text and spoken description from the label.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veltavo.tve.databinding.ComponentCardSeasonsFilterBinding
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedLabelsAdapter
import com.welrevel.watcher.R

class LabelsAdapter : TabbedLabelsAdapter<LabelsAdapter.LabelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {

        return LabelViewHolder(
            ComponentCardSeasonsFilterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    class LabelViewHolder(
    private val binding: ComponentCardSeasonsFilterBinding) :
        TabbedLabelsAdapter.LabelViewHolder(binding.root) {

        override fun bind(label: Channel) {

            with(binding.textView) {
                // Selection comes from the label model, so the highlighted card follows whichever
                // label the data marks as selected.
                isSelected = label.isSelected
                text = context.getString(R.string.season_selector_label, label.title)
                contentDescription = context.getString(R.string.content_description_season_selector, label.title)
            }
        }
    }
}
